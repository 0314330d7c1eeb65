/*
 * Drives the app screen by screen from its launcher entry. The class hooks start a config server
 * and publish its URL in a system property. The test builds each activity from the intent the
 * previous one started. show draws every screen onto a fixed 480x800 bitmap and gathers its
 * visible texts in tree order. The server and the property last for the whole class and are torn
 * down after it.
 */
package com.cytavan.lkage.wuxian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavan.lkage.wuxian.activity.MainActivity;
import com.cytavan.lkage.wuxian.activity.StartActivity;
import com.cytavan.lkage.wuxian.util.AppInitializer;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import configserver.ConfigServer;

/**
 * The start: runs the app under Robolectric as Android would, with the config-server stand-in
 * behind the base-URL setting. It opens StartActivity from the launcher, agrees to the privacy
 * dialog, follows each started screen to MainActivity, prints what each shows and saves a PNG of
 * each under target/screens/. Run it with {@code mvn -q test -Dtest=AppLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Shared by the class hooks: started before any test and stopped after all of them.
     */
    private static ConfigServer server;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        server = ConfigServer.start("stubs/configserver/queryConfigByKey.json");
        System.setProperty(AppInitializer.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopConfigServer() {
        // Cleared so that later test classes in the same JVM do not reach a stopped server.
        System.clearProperty(AppInitializer.BASE_URL_PROPERTY);
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        // The user allows what the app asks for.
        shadowOf(App.getContext()).grantPermissions("android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO", "android.permission.ACCESS_FINE_LOCATION");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(App.getContext(), StartActivity.class);
        // setup() takes the activity through creation up to resumed and visible, as a real launch
        // would.
        Activity screen = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        show(screen, 1);
        Ui.tapInDialog("同意");
        // Ends only once a MainActivity is built; if a screen starts nothing, the assertion in
        // Ui.waitFor fails the test instead of looping.
        for (int step = 2; !(screen instanceof MainActivity); step++) {
            // An effectively final copy, because the lambda below cannot capture screen, which the
            // loop reassigns.
            Activity from = screen;
            Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
            // The peek above leaves the intent queued; this call takes it, so the next round waits
            // for a new one.
            Intent next = shadowOf(from).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            Ui.idle();
            show(screen, step);
        }
    }

    // Prints the texts the screen (and a dialog over it) shows, and saves it as a PNG.
    private static void show(Activity screen, int step) throws Exception {
        Ui.idle();
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        List<String> texts = new ArrayList<>();
        draw(screen.getWindow().getDecorView(), canvas, texts);
        // Only the most recent dialog is drawn, over a translucent black veil, and only while it
        // is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(0x99000000);
            draw(dialog.getWindow().getDecorView(), canvas, texts);
        }
        // Names such as 1-StartActivity sort the PNGs in the order the screens appeared.
        String name = step + "-" + screen.getClass().getSimpleName();
        System.out.println("== " + name + ": " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void draw(View root, Canvas canvas, List<String> texts) {
        // AT_MOST lets the root be smaller than the bitmap; a root measured 400 wide is then
        // shifted 40 pixels right to center it.
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST);
        root.measure(width, height);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        canvas.save();
        canvas.translate((480 - root.getMeasuredWidth()) / 2f, (800 - root.getMeasuredHeight()) / 2f);
        root.draw(canvas);
        canvas.restore();
        collect(root, texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof QMUIQQFaceView ? ((QMUIQQFaceView) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
