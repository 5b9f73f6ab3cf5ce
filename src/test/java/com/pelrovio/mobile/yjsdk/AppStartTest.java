/*
 * Runs the app's start through H5Launcher. It builds the launcher activity with permission prompts
 * answered, saves a screenshot to target/screen.png and prints the texts of every window. The test
 * passes only if the yj_btn_login view is shown. NATIVE graphics mode makes Robolectric draw real
 * pixels, so the saved PNG shows the actual layout.
 */
package com.pelrovio.mobile.yjsdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertNotNull;

/** The program's start (README): launches the app, saves the screen to target/screen.png and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startShowsTheLoginDialogOverTheBackgroundPage() throws Exception {
        ActivityController<H5MainActivity> controller = H5Launcher.start();
        File png = H5Launcher.screenshot(controller.get(), new File("target/screen.png"));
        System.out.println("Screen saved to " + png.getAbsolutePath());
        System.out.print(H5Launcher.describe());
        assertNotNull("the login dialog shows", H5Launcher.find("yj_btn_login"));
    }
}
