/*
 * Dialog that shows the user agreement. initView loads the whole agreement.txt asset into a
 * TextView and wires the close icon to dismiss the dialog. The base class supplies the layout
 * name, inflation and sizing.
 */
package com.cybevel.mobile.gamesdk.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.mobile.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView mCloseImg;

    private TextView mAgreementTv;

    @Override
    public String getLayoutId() {
        return "ddy_dialog_layout_agreement";
    }

    @Override
    public void initView(View view) {
        mAgreementTv = (TextView) view.findViewById(R.id.ddy_agreement_content);
        // The file is read on the calling (UI) thread while the view is being built.
        mAgreementTv.setText(readTxtFile(getActivity()));
        mCloseImg = (ImageView) view.findViewById(R.id.ddy_page_close);
        mCloseImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseImg) {
            dismiss();
        }
    }

    /**
     * Reads the file line by line and adds "\n" after every line, including the last. For example,
     * "a" and "b" become "a\nb\n". On an IOException it returns whatever it read before the error,
     * which is "" if the open itself failed.
     */
    public static String readTxtFile(Context context) {
        String content = "";
        try {
            //像这种assets文件夹下的文件，就用open方法
            InputStream is = context.getResources().getAssets().open("agreement.txt");
            if (is != null) {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = "";
                while ((line = br.readLine()) != null) {
                    content += line + "\n";
                }
                is.close();
            }
        } catch (IOException e) {
        }
        return content;
    }

}
