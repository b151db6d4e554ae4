/*
 * Drives one launch of the app under Robolectric with native graphics against the replacement
 * servers, waits until the config is applied and the home list holds rows, and then reports the
 * screen. The report prints the toolbar title, the drawer entries, the slider's texts and the
 * visible rows. It lays the window out at a fixed phone size and draws both the window and the
 * drawer panel to PNG files. writePng needs a view that has already been laid out, and printTexts
 * walks the view tree through collect.
 */
package com.caltaren.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.caltaren.app.ui.fragment.HomeFragment_;
import com.caltaren.massage.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): not a test. Launches the app against the replacement servers, waits for
 * the config and the home list, prints what the screen shows and writes target/screen.png and target/drawer.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        final MainActivity_ activity = startMain();
        final RecyclerView list = activity.findViewById(R.id.listview);
        // The list is looked up again on every poll because it may not exist when the wait begins;
        // the report below subtracts one from the count, so more than one item means at least one
        // video row has arrived.
        waitFor("the config and the home list", () -> activity.findFragment(HomeFragment_.class) != null
                && activity.findViewById(R.id.listview) != null
                && ((RecyclerView) activity.findViewById(R.id.listview)).getAdapter().getItemCount() > 1);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        System.out.println("Drawer:");
        // Entries with no name, such as dividers, print as a dashed line so the drawer's order
        // stays visible.
        for (IDrawerItem item : activity.drawer.getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null) {
                System.out.println("  " + ((Nameable) item).getName().getText(activity));
            } else {
                System.out.println("  ----");
            }
        }
        SliderLayout slider = activity.findViewById(R.id.slider);
        System.out.println("Slider (" + (slider.getVisibility() == View.VISIBLE ? "shown" : "hidden") + "), slides:");
        printTexts(slider);

        View screen = activity.getWindow().getDecorView();
        // Until the window is measured and laid out, its width and height stay 0, and
        // Bitmap.createBitmap would reject a zero size; 720 by 1280 is the phone-sized screen that
        // is drawn.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        RecyclerView rows = activity.findViewById(R.id.listview);
        System.out.println("Home list (" + (rows.getAdapter().getItemCount() - 1) + " rows loaded), on screen:");
        // After layout the list has children only for the rows that fit in the 1280-pixel height,
        // so only those are printed.
        for (int i = 0; i < rows.getChildCount(); i++) {
            printTexts(rows.getChildAt(i));
        }
        System.out.println("Screen: " + writePng(screen, "target/screen.png"));
        // The drawer's panel, drawn where it waits beside the screen.
        System.out.println("Drawer panel: " + writePng(activity.drawer.getSlider(), "target/drawer.png"));
    }

    private static String writePng(View view, String path) throws Exception {
        // ARGB_8888 uses four bytes per pixel, so the 720 by 1280 screen takes about 3.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File png = new File(path);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png.getAbsolutePath();
    }

    private static void printTexts(View row) {
        StringBuilder line = new StringBuilder("  ");
        collect(row, line);
        // Views with no visible text print nothing, rather than a line holding only the indent.
        if (line.toString().trim().length() > 0) {
            System.out.println(line);
        }
    }

    private static void collect(View view, StringBuilder line) {
        // A TextView's own text is taken and its subtree is not searched; a row whose title is A
        // and channel is B becomes "  A | B | ".
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            line.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
