/*
 * Shows an account name and its image, both supplied through setData before the dialog is shown.
 * Tapping the button or the name text, or long-pressing the image, copies the name to the
 * clipboard and shows a confirmation toast. The image shows a local placeholder until the network
 * image from url loads.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybevel.mobile.gamesdk.util.RUtil;
import com.cybevel.mobile.sdk.net.image.ImageLoader;

@SuppressLint("ValidFragment")
public class OfficialAccountDialog extends BaseDialogFragment {

    private TextView tv_gzh;
    private ImageView iv_gzh, iv_close_dia;
    private Button btn_gzh;
    private String name, url;

    /**
     * Puts name on the clipboard as plain text labelled "name", replacing the current clip.
     */
    private void copyGZH() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Activity.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("name", name);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(getActivity(), "复制成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getLayoutId() {
        return "ddy_dialog_official_account";
    }

    @Override
    public void initView(View view) {
        btn_gzh = (Button) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_gongzhonghao_btn"));
        // Concatenating with "" shows the text "null" if setData was not called before show.
        btn_gzh.setText("" + name);
        btn_gzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyGZH();
            }
        });

        iv_gzh = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_gongzhonghao_img"));
        iv_gzh.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyGZH();
                // Returning false leaves the long press unconsumed. The image has no click
                // listener, so nothing else runs after the copy.
                return false;
            }
        });

        tv_gzh = (TextView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_gongzhonghao_name"));
        iv_close_dia = (ImageView) view.findViewById(RUtil.addRInfo(getActivity(), "id", "ddy_page_close"));
        iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_gzh.setText("" + name);
        tv_gzh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyGZH();
            }
        });

        // Setting the placeholder first means the view is not blank while the network image loads.
        iv_gzh.setImageResource(RUtil.addRInfo(getActivity(), "drawable", "ddy_image_loading"));//加载本地占位图
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(url, iv_gzh, true);//加载网络图片
    }

    /**
     * Must be called before show, because initView reads both name and url when the view is built.
     */
    public void setData(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
