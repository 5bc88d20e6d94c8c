/*
 * Starts the app's launcher activity under Robolectric with the login server running, the way a
 * user would see it first. It prints the view tree with each view's id and text, then draws the
 * decor view into a bitmap and saves it as a PNG.
 */
package com.talnora.bmhkdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.LoginServer;

/**
 * The demo start (README): launches the manifest's launcher activity under Robolectric with the
 * login server stand-in running, prints its views and saves a screenshot under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoStart {

    @Test
    public void start() throws Exception {
        System.out.println("login server stand-in at " + LoginServer.start());
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity is resolved from the manifest through the package manager, not
        // named in code.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        System.out.println("started " + launcher.getName());
        print(activity, root, "");

        // The bitmap takes the laid-out decor view's size, and native graphics mode makes the
        // drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the "target" directory must already
        // exist or FileOutputStream throws.
        File png = new File("target/demo-main.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void print(Activity activity, View view, String indent) {
        // Views without an id print "-", because getResourceEntryName needs a real resource id.
        String id = view.getId() > 0 ? activity.getResources().getResourceEntryName(view.getId()) : "-";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        // Walks depth-first, indenting two spaces per level, so the printout shows nesting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(activity, ((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
