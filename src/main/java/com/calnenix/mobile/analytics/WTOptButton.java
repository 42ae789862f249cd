/*
 * Button that restyles itself from optimization test factors stored under its identifier.
 * Construction snapshots the default look, then applyTest merges the factors for the identifier
 * into one multivariate factor and applies background color, font, text color and alignment, or
 * restores the snapshot when nothing merges. Per-state content (text, attributed text, text color,
 * background and compound image) is chosen again in refreshDrawableState from the enabled, pressed
 * and selected flags, so it follows each state change. Loaded images are kept in two per-button
 * caches keyed by state name.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import com.chinamobile.mcloudtv.R;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTOptButton extends Button implements WTOptIdentifiable {

    /**
     * Key used to look up factors and conversions; while it is null, applyTest does nothing.
     */
    private String wtIdentifier;
    /**
     * Created lazily when a factor sets a background color; once present it is the bottom layer of
     * every background built in updateBackgroundAndImage.
     */
    private GradientDrawable gradientBackground;
    private WTOptMultivariateFactor multivariateFactor;
    /**
     * Snapshot of the look before any test is applied, taken by getDefaultStyleAttributes and
     * written back by restoreDefaultStyle when no factor merges.
     */
    private CharSequence originalText;
    private SpannableString attributedText;
    private Drawable originalBackground;
    private Typeface originalTypeface;
    private int originalGravity;
    /**
     * In pixels, as returned by getTextSize, which is why restoring it uses COMPLEX_UNIT_PX.
     */
    private float originalTextSize;
    private int originalTextColor;
    /**
     * Fallback text color: reset to the current color at the start of applyTest, then replaced by
     * the state color if the factor defines one; used whenever a state has no color or a stored
     * color of 0.
     */
    private int buttonTextColor;
    /**
     * Counter rebuilt on each updateBackgroundAndImage pass: one for the gradient plus one per
     * bitmap load attempted in that pass.
     */
    private int drawableSize = 0;
    private boolean conversionsAvailable = false;

    /**
     * Separate per-state caches for background and compound images; entries are added only on
     * successful builds and never removed.
     */
    private final HashMap<String, InsetDrawable> backgroundImageCache = new HashMap<>();
    private final HashMap<String, InsetDrawable> imageCache = new HashMap<>();

    public WTOptButton(Context context) {
        super(context);
        getDefaultStyleAttributes();
    }

    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the identifier from XML attributes; defaults are captured before applyTest so the
        // untested look can be restored later.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyTest();

        // Merge info is registered only when factors merged, keyed by the identifier and this
        // instance's hash code.
        if (multivariateFactor != null) WTOptimizeManager.sharedManager().getStore().registerMergeInfo(multivariateFactor.getMergeInfo(), wtIdentifier, this.hashCode());
        a.recycle();
    }

    public WTOptButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyTest();

        if (multivariateFactor != null) WTOptimizeManager.sharedManager().getStore().registerMergeInfo(multivariateFactor.getMergeInfo(), wtIdentifier, this.hashCode());
        a.recycle();
    }

    /**
     * Programmatic variant; as in the XML constructors, the defaults are captured before applyTest
     * runs.
     */
    public WTOptButton(Context context, String wtIdentifier) {
        super(context);
        getDefaultStyleAttributes();
        setWtIdentifier(wtIdentifier);
        applyTest();
        if (multivariateFactor != null) WTOptimizeManager.sharedManager().getStore().registerMergeInfo(multivariateFactor.getMergeInfo(), wtIdentifier, this.hashCode());
    }

    @Override
    public void applyTest() {
        WTOptimizeManager manager =  WTOptimizeManager.sharedManager();
        // Without an identifier or a manager the current styling is left untouched.
        if (wtIdentifier == null || manager == null) return;

        // reset the values
        attributedText = null;
        // Resets the fallback color to whatever is showing now, before any factor overrides it.
        buttonTextColor = getCurrentTextColor();

        List<WTOptConversion> conversionList = manager.getStore().getDatabase().conversionsForIdentifier(wtIdentifier);
        // A null list and an empty list both mean no conversions.
        conversionsAvailable = conversionList != null && !conversionList.isEmpty();

        ArrayList<WTOptFactor> factorList = manager.getStore().optimizeFactorsForIdentifier(wtIdentifier);
        // Merges every factor for the identifier into one; null means none applies and leads to
        // restoreDefaultStyle.
        multivariateFactor = WTOptMultivariateFactor.mergeFactors(factorList, this);

        // apply the style to the button
        if (multivariateFactor != null) {
            // A color of 0 counts as unset here.
            if (multivariateFactor.backgroundColor() != 0) {
                int backgroundColor = multivariateFactor.backgroundColor();
                setBackgroundColor(backgroundColor);

                // The same color is kept in the gradient because updateBackgroundAndImage later
                // replaces the background with a layer list built from it.
                if (gradientBackground == null) gradientBackground = new GradientDrawable();
                gradientBackground.setColor(backgroundColor);
            }

            if (multivariateFactor.font() != null) {
                Map<TextAttribute, Object> font = multivariateFactor.font();
                // The size is an Integer passed to setTextSize(float), which reads it as scaled
                // pixels.
                int fontSize = (Integer)font.get(TextAttribute.SIZE);
                setTextSize(fontSize);
                Typeface fontType = WTOptMultivariateFactor.getFontType((String)font.get(TextAttribute.FONT));
                setTypeface(fontType);
            }

            if (multivariateFactor.buttonTextColor() != null && !multivariateFactor.buttonTextColor().isEmpty()) {
                // Picks the color for the current state; for example a disabled button whose map
                // has only a normal entry gets the fallback color, not the normal one.
                setTextColor(getColorForState(multivariateFactor.buttonTextColor()));
                buttonTextColor = getColorForState(multivariateFactor.buttonTextColor());
            }

            int gravity;
            // Only left and right are honored; any other value, center included, maps to CENTER
            // and is logged.
            switch (multivariateFactor.textAlignment()) {
                case "left":
                    gravity = Gravity.LEFT;
                    break;
                case "right":
                    gravity = Gravity.RIGHT;
                    break;
                default:
                    gravity = Gravity.CENTER;
                    OptLogger.i("The text alignment " + multivariateFactor.textAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
            }
            setGravity(gravity);

            if (attributedText != null) {
                setText(attributedText);
            }

            // Key paths may adjust the gradient before refreshDrawableState rebuilds the
            // state-dependent text, colors and layers.
            multivariateFactor.applyKeyPaths(gradientBackground);
            refreshDrawableState();
        }
        else {
            // restore the default style
            restoreDefaultStyle();
        }
    }

    @Override
    public void refreshDrawableState() {
        // Null until applyTest merges factors, so calls made before that only refresh the base
        // Button state.
        if (multivariateFactor != null) {
            if (multivariateFactor.buttonText() != null) {
                String text = null;
                // State order: disabled wins, then pressed-only, then selected-only; pressed and
                // selected together fall through to normal.
                if (!isEnabled()){
                    text = (String) multivariateFactor.buttonText().get("disabled");
                }
                else if (isPressed() && !isSelected()){
                    text = (String) multivariateFactor.buttonText().get("highlighted");
                }
                else if (isSelected() && !isPressed()){
                    text = (String) multivariateFactor.buttonText().get("selected");
                }
                else{
                    text = (String) multivariateFactor.buttonText().get("normal");
                }
                // A missing entry for the state keeps the current text.
                if (text == null){
                    text = (String)getText();
                }

                setText(text);
            }
            if (multivariateFactor.buttonAttributedText() != null){
                // Unlike the plain text, highlighted and selected match independently, so a
                // pressed and selected button applies both in the map's iteration order and the
                // later one's text wins; normal applies only when enabled with neither flag set.
                for (Map.Entry<String, Object> buttonTextEntry : multivariateFactor.buttonAttributedText().entrySet()) {
                    if (buttonTextEntry.getKey().equals("normal") && isEnabled() && !isPressed() && !isSelected()) {
                        applyAttributedText((Map)buttonTextEntry.getValue(), buttonTextEntry.getKey());
                    }
                    if (buttonTextEntry.getKey().equals("disabled") && !isEnabled()) {
                        applyAttributedText((Map)buttonTextEntry.getValue(), buttonTextEntry.getKey());
                    }
                    if (buttonTextEntry.getKey().equals("highlighted") && isPressed()) {
                        applyAttributedText((Map)buttonTextEntry.getValue(), buttonTextEntry.getKey());
                    }
                    if (buttonTextEntry.getKey().equals("selected") && isSelected()) {
                        applyAttributedText((Map)buttonTextEntry.getValue(), buttonTextEntry.getKey());
                    }
                }
                // attributedText persists across calls, so the last built value is shown again
                // when no entry matches the current state.
                if (attributedText != null) {
                    setText(attributedText);
                }
            }
            // Re-applied on every refresh so the text color follows enabled, pressed and selected
            // changes.
            if (multivariateFactor.buttonTextColor() != null && multivariateFactor.buttonTextColor().size() != 0) {
                setWtTextColorList(multivariateFactor.buttonTextColor());
            }
            updateBackgroundAndImage();
        }
        // Runs even without factors so the base Button state still updates.
        super.refreshDrawableState();
    }

    /**
     * Builds attributedText from one state's map: the text stored under key, then spans over its
     * full length for foreground, background, typeface and size. If the map holds no text under
     * key, the spans land on whatever attributedText already holds, or are skipped when it is
     * null.
     */
    private void applyAttributedText(Map<String, Object> buttonTextAttribute, String key){
        if (buttonTextAttribute.get(key) != null && buttonTextAttribute.size() > 0)
            attributedText = new SpannableString((String) buttonTextAttribute.get(key));
        if (buttonTextAttribute.get(TextAttribute.FOREGROUND) != null && attributedText != null)
            attributedText.setSpan(new ForegroundColorSpan((Integer) buttonTextAttribute.get(TextAttribute.FOREGROUND)), 0, attributedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (buttonTextAttribute.get(TextAttribute.BACKGROUND) != null && attributedText != null)
            attributedText.setSpan(new BackgroundColorSpan((Integer) buttonTextAttribute.get(TextAttribute.BACKGROUND)), 0, attributedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        if (buttonTextAttribute.get("font") != null && attributedText != null){
            Map<String, Object> fontDictionary = (Map<String, Object>) buttonTextAttribute.get("font");
            if (fontDictionary.get(TextAttribute.FONT) != null)
                attributedText.setSpan(WTOptMultivariateFactor.getFontType((String) fontDictionary.get(TextAttribute.FONT)), 0, attributedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            // The size span is in density-independent pixels because its dip flag is true.
            if (fontDictionary.get(TextAttribute.SIZE) != null)
                attributedText.setSpan(new AbsoluteSizeSpan((Integer) fontDictionary.get(TextAttribute.SIZE), true), 0, attributedText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        }
    }

    /**
     * Uses the same state-to-key rules as getColorForState but sets the color; pressed and
     * selected together, or enabled with neither flag, use normal, and a missing key or a stored 0
     * falls back to buttonTextColor.
     */
    private void setWtTextColorList(Map<String, Integer> buttonTextColor){
        String buttonTextColorKey = null;
        int textColor = 0;

        if (!isEnabled())
            buttonTextColorKey = "disabled";
        else if (isPressed() && !isSelected())
            buttonTextColorKey = "highlighted";
        else if (isSelected() && !isPressed())
            buttonTextColorKey = "selected";

        if (buttonTextColorKey != null && buttonTextColor.size() > 0) {
            if (buttonTextColor.containsKey(buttonTextColorKey))
                textColor = buttonTextColor.get(buttonTextColorKey);
        }else if (buttonTextColorKey == null && buttonTextColor.size() > 0 && buttonTextColor.containsKey("normal")) {
            textColor = buttonTextColor.get("normal");
        }

        if (textColor != 0) {
            setTextColor(textColor);
        } else {
            setTextColor(this.buttonTextColor);
        }
    }

    /**
     * Returns the text color for the current state or buttonTextColor. Example: enabled and
     * pressed, not selected, with map {normal: red} gives key highlighted, which is absent, so
     * colorForState stays 0 and the fallback is returned rather than red.
     */
    private int getColorForState(Map<String, Integer> buttonTextColor){
        String buttonTextColorAtState = null;
        int colorForState = 0;

        if (!isEnabled())
            buttonTextColorAtState = "disabled";
        else if (isPressed() && !isSelected())
            buttonTextColorAtState = "highlighted";
        else if (isSelected() && !isPressed())
            buttonTextColorAtState = "selected";

        if (buttonTextColorAtState != null && buttonTextColor.size() > 0) {
            if (buttonTextColor.containsKey(buttonTextColorAtState))
                colorForState = buttonTextColor.get(buttonTextColorAtState);
        } else if (buttonTextColorAtState == null && buttonTextColor.size() > 0 && buttonTextColor.containsKey("normal")) {
            colorForState = buttonTextColor.get("normal");

        }
        if (colorForState == 0) {
            colorForState = this.buttonTextColor;
        }

        return colorForState;
    }

    /**
     * Returns the cached or newly built drawable for a state key, or null. An entry must be a
     * HashMap naming the image under name, else normal, with optional Integer insets defaulting to
     * 0; only successful builds are cached, so a failed load is attempted again on each call.
     */
    private Drawable getStateDrawable(Map<String, Object> imageDictionary, String buttonImageKey, boolean isbackgroundImage) {
        InsetDrawable existingDrawable = null;
        HashMap<String, InsetDrawable> myCache;

        if (isbackgroundImage) myCache = backgroundImageCache;
        else myCache = imageCache;

        if (imageDictionary.containsKey(buttonImageKey) && !myCache.containsKey(buttonImageKey)) {
            Object buttonImageContent = imageDictionary.get(buttonImageKey);
            if (buttonImageContent instanceof HashMap) {
                HashMap<String, Object> imageDictionaryAtKey = (HashMap<String, Object>) buttonImageContent;
                Bitmap imageBitmap = null;
                if (imageDictionaryAtKey.containsKey("name")) {
                    imageBitmap = loadBitmap(imageDictionaryAtKey, "name");
                } else if (imageDictionaryAtKey.containsKey("normal")) {
                    imageBitmap = loadBitmap(imageDictionaryAtKey, "normal");
                }

                int nLeftInset = imageDictionaryAtKey.containsKey("insetLeft") ? (Integer) imageDictionaryAtKey.get("insetLeft") : 0;
                int nTopInset = imageDictionaryAtKey.containsKey("insetTop") ? (Integer) imageDictionaryAtKey.get("insetTop") : 0;
                int nBottomInset = imageDictionaryAtKey.containsKey("insetBottom") ? (Integer) imageDictionaryAtKey.get("insetBottom") : 0;
                int nRightInset = imageDictionaryAtKey.containsKey("insetRight") ? (Integer) imageDictionaryAtKey.get("insetRight") : 0;

                BitmapDrawable imageDrawable = null;
                if (imageBitmap != null) {
                    imageDrawable = new BitmapDrawable(imageBitmap);
                }

                InsetDrawable insetDrawable = null;
                if (imageDrawable != null) {
                    // Insets are in pixels per side; insetLeft 8, for example, moves the bitmap's
                    // left edge 8 pixels inside the bounds.
                    insetDrawable = new InsetDrawable(imageDrawable, nLeftInset, nTopInset, nRightInset, nBottomInset);
                }
                if (insetDrawable != null) {
                    myCache.put(buttonImageKey, insetDrawable);
                    existingDrawable = insetDrawable;

                }
            }
        } else if (myCache.containsKey(buttonImageKey)) {
            existingDrawable = myCache.get(buttonImageKey);
        }
        return existingDrawable;
    }

    /**
     * Counts every attempt with a non-empty name, even when the load returns null; a null or empty
     * name returns null without counting.
     */
    private Bitmap loadBitmap(HashMap<String, Object> imageDictionaryAtKey, String imageKey) {
        Bitmap imageBitmap = null;
        String imageName = (String) imageDictionaryAtKey.get(imageKey);
        if (imageName != null && imageName.length() != 0) {
            imageBitmap = loadBitmapFromSource(imageName);
            drawableSize ++;
        }
        return imageBitmap;
    }

    /**
     * Rebuilds the background layers and the left compound image for the current state. The
     * disabled case is handled first, so the final branch always matches and the key is never null
     * here.
     */
    private void updateBackgroundAndImage(){
        String backgroundImageKey = null;
        if (!isEnabled())
            backgroundImageKey = "disabled";
        else if (isPressed() && !isSelected())
            backgroundImageKey = "highlighted";
        else if (isSelected() && !isPressed())
            backgroundImageKey = "selected";
        else if (isEnabled())
            backgroundImageKey = "normal";

        // Reset so the count reflects this pass only.
        drawableSize = 0;

        ArrayList<Drawable> backgroundDrawableArrayList = new ArrayList<>();
        ArrayList<Drawable> imageDrawableArrayList = new ArrayList<Drawable>();

        if (gradientBackground != null) {
            backgroundDrawableArrayList.add(gradientBackground);
            drawableSize++;
        }

        // getStateDrawable runs twice per dictionary; the first call fills the cache, so the
        // second returns the same instance without loading again.
        if (multivariateFactor.backgroundImageDictionary() != null && multivariateFactor.backgroundImageDictionary().size() != 0
                        && getStateDrawable(multivariateFactor.backgroundImageDictionary(), backgroundImageKey, true) != null){
                    backgroundDrawableArrayList.add(getStateDrawable(multivariateFactor.backgroundImageDictionary(), backgroundImageKey, true));
        }

        LayerDrawable layerDrawable = buildLayerDrawable(backgroundDrawableArrayList);
        // Replaces the plain color set in applyTest; the gradient layer carries that color
        // instead.
        setBackground(layerDrawable);

        if (multivariateFactor.imageDictionary() != null && multivariateFactor.imageDictionary().size() != 0
                && getStateDrawable(multivariateFactor.imageDictionary(), backgroundImageKey, false) != null){
            imageDrawableArrayList.add(getStateDrawable(multivariateFactor.imageDictionary(), backgroundImageKey, false));
        }

        // An empty list still yields an empty LayerDrawable; mutate keeps the color filter from
        // affecting other drawables that share its state.
        Drawable imageButtonDrawable = buildLayerDrawable(imageDrawableArrayList).mutate();
        if (multivariateFactor.buttonTextColor() != null && multivariateFactor.buttonTextColor().size() != 0){
            // Multiply tints the image with the state's text color.
            imageButtonDrawable.setColorFilter(getColorForState(multivariateFactor.buttonTextColor()), PorterDuff.Mode.MULTIPLY);
        }
        setCompoundDrawablesWithIntrinsicBounds(imageButtonDrawable, null, null, null);

        // Example: a gradient plus a first-time background load gives drawableSize 2 against two
        // layers, so no invalidate; on a later pass the image comes from the cache, drawableSize
        // is 1 against two layers, and the view is invalidated. Compound image loads also raise
        // the count.
        if (drawableSize != backgroundDrawableArrayList.size()) {
            invalidate();
        }
    }

    /**
     * Keeps list order, so the first item is the bottom layer.
     */
    private LayerDrawable buildLayerDrawable(ArrayList<Drawable> drawableArrayList){
        Drawable[] drawableLayers = new Drawable[drawableArrayList.size()];
        for (Drawable drawable : drawableArrayList) {
            int index = drawableArrayList.indexOf(drawable);
            drawableLayers[index] = drawable;
        }
        return new LayerDrawable(drawableLayers);
    }

    /**
     * Tries the name as a URL first; a name that is not a valid URL, such as a bare resource name,
     * is looked up as a drawable in the app package, and an identifier of 0 means no such
     * resource, giving null.
     */
    private Bitmap loadBitmapFromSource(String imageName) {
        Bitmap imageBitmap;
        try {
            imageBitmap = WTOptImageCache.getImage(new URL(imageName));
        } catch (MalformedURLException e) {
            OptLogger.d("Exception: " + e.getMessage());
            int resourceId = getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
            if(resourceId != 0) {
                imageBitmap = BitmapFactoryInstrumentation.decodeResource(getResources(), resourceId);
            }
            else {
                OptLogger.d("Exception: Local resource not found: " + imageName);
                imageBitmap = null;
            }
        }
        return imageBitmap;
    }

    /**
     * Runs before applyTest in each constructor that applies a test, so the snapshot holds the
     * untested look.
     */
    private void getDefaultStyleAttributes() {
        originalBackground = getBackground();
        originalGravity = getGravity();
        originalText = getText();
        originalTextColor = getCurrentTextColor();
        originalTypeface = getTypeface();
        originalTextSize = getTextSize();
    }

    private void restoreDefaultStyle() {
        setBackground(originalBackground);
        setGravity(originalGravity);
        setText(originalText);
        setTextColor(originalTextColor);
        setTypeface(originalTypeface);
        // getTextSize returned pixels, so the unit must be PX; the plain setTextSize(float) would
        // read the value as scaled pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }

    @Override public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override public void setWtIdentifier(String wtIdentifier) {
        this.wtIdentifier = wtIdentifier;
    }

    /**
     * Reflects the last applyTest; false before it runs or while the identifier is null.
     */
    @Override public boolean hasConversions() {
        return conversionsAvailable;
    }
}
