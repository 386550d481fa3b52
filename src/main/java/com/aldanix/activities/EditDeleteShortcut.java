/*
 * Reuses the shortcut-creation screen to edit an existing gesture shortcut, swapping in its own
 * layout and background message through two overridden hooks. onCreate wires four image buttons:
 * back, save, clear and delete, where save and clear call methods inherited from CreateShortcut.
 * The GestureName to act on travels in the launching Intent under the key_gesture_name string,
 * which the static getIntent writes and deleteShortcut reads back. The nested TypefaceSpan applies
 * an asset font to spanned text and shares loaded typefaces through a cache of up to twelve
 * entries.
 */
package com.aldanix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.lab.finger.gesture.launchaer.shortcut.R;

import com.aldanix.store.GestureName;
import com.aldanix.store.GestureStore;

/**
 * Shows the Edit menu for an existing shortcut, and lets the user save, clear or delete the shortcut.
 */
public class EditDeleteShortcut extends CreateShortcut
{
    ImageView back, save, cancel, delete;
    TextView tv;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while this screen is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        back = (ImageView) findViewById(R.id.ivmenu11);
        save = (ImageView) findViewById(R.id.save);
        cancel = (ImageView) findViewById(R.id.cancel);
        delete = (ImageView) findViewById(R.id.delete1);
        tv = (TextView) findViewById(R.id.t4);
        // Loading Font Face
        Typeface tfTop = Typeface.createFromAsset(getAssets(),
                "font/AvenirLTStd-Medium.otf");
        // This font is read from assets each time the activity is created; it does not go through
        // TypefaceSpan's cache.
        tv.setTypeface(tfTop);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                onBackPressed();

            }
        });
        save.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // saveShortcut and clearShortcut are not defined in this class, so save and clear
                // behave as on the create screen.
                saveShortcut();

            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                clearShortcut();

            }
        });
        delete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                deleteShortcut();

            }
        });
    }

    @Override
    protected int getLayoutResId()
    {
        // Reports edit_delete_shortcut as this screen's layout; the ids looked up in onCreate,
        // such as save and delete1, are expected to exist in it.
        return R.layout.edit_delete_shortcut;
    }

    @Override
    protected String formatBackgroundMessage(GestureName gestureName)
    {
        return gestureName.formatEditShortcutMessage(getResources());
    }

    public void deleteShortcut()
    {

        // The GestureName is read from the same extra key that getIntent stores it under, and the
        // store reports the outcome as a Status.
        final GestureStore.Status status = GestureStore
                .getInstance()
                .deleteGesture(
                        this,
                        getIntent().<GestureName> getParcelableExtra(
                                getResources().getString(
                                        R.string.key_gesture_name)));
        if (status == GestureStore.Status.SUCCESS)
        {
            Toast.makeText(this, R.string.edit_delete_shortcut_success,
                    Toast.LENGTH_SHORT).show();

        }
        else
        {
            // Failures show the status's own message for longer than the short success toast.
            Toast.makeText(this, status.getMessageId(), Toast.LENGTH_LONG)
                    .show();
        }
        // Whatever the status, the caller receives RESULT_OK, MainEdit is started as a new
        // activity and this one finishes; setResult has to come before finish for the result to
        // reach the caller.
        setResult(RESULT_OK);
         Intent i=new Intent(getApplicationContext(),MainEdit. class);
         startActivity(i);
        finish();
    }

    public static Intent getIntent(final Activity origin,
            final GestureName gestureName)
    {
        // The key is read from resources so this writer and the reader in deleteShortcut use the
        // same string.
        final String gestureNameKey = origin.getResources().getString(
                R.string.key_gesture_name);
        final Intent editShortcutIntent = new Intent(origin,
                EditDeleteShortcut.class);
        editShortcutIntent.putExtra(gestureNameKey, gestureName);
        return editShortcutIntent;
    }

    /**
     * Span that applies a typeface loaded from the assets, cached by name.
     */
    public static class TypefaceSpan extends MetricAffectingSpan
    {
        /** An <code>LruCache</code> for previously loaded typefaces. */
        private static LruCache<String, Typeface> sTypefaceCache =
                new LruCache<String, Typeface>(12);

        private Typeface mTypeface;

        /**
         * Load the {@link Typeface} and apply to a {@link Spannable}.
         */
        public TypefaceSpan(Context context, String typefaceName)
        {
            // A hit under the same name reuses the Typeface without reading the asset again.
            mTypeface = sTypefaceCache.get(typefaceName);

            if (mTypeface == null)
            {
                mTypeface = Typeface.createFromAsset(context
                        .getApplicationContext().getAssets(), "font/heavy.otf");

                // Cache the loaded Typeface
                sTypefaceCache.put(typefaceName, mTypeface);
            }
        }

        /**
         * Measurement and drawing both set the same typeface and flag, so text is measured with
         * the font that draws it and line widths match the drawn glyphs.
         */
        @Override
        public void updateMeasureState(TextPaint p)
        {
            p.setTypeface(mTypeface);

            // The subpixel flag is ORed in so the paint's existing flags are kept.
            p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }

        @Override
        public void updateDrawState(TextPaint tp)
        {
            tp.setTypeface(mTypeface);

            tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
    }

}
