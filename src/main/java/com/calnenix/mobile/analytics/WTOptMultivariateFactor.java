package com.calnenix.mobile.analytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WTOptMultivariateFactor class
 * These objects store factors associated with multivariate tests.
 */
@SuppressWarnings({"SameParameterValue", "SameReturnValue"})
public
class WTOptMultivariateFactor extends WTOptFactor
{
    protected static final String kWTFactorKeyBackgroundColor = "backgroundColor";
    protected static final String kWTFactorKeyBorderColor = "layer.borderColor";
    protected static final String kWTFactorKeyBorderWidth = "layer.borderWidth";
    protected static final String kWTFactorKeyButtonText = "buttonText";
    protected static final String kWTFactorKeyCornerRadius = "layer.cornerRadius";
    protected static final String kWTFactorKeyFont = "font";
    protected static final String kWTFactorKeyFontName = "fontName";
    protected static final String kWTFactorKeyFontSize = "fontSize";
    protected static final String kWTFactorKeyImage = "buttonImage";
    protected static final String kWTFactorKeyImageInsetBottom = "insetBottom";
    protected static final String kWTFactorKeyImageInsetLeft = "insetLeft";
    protected static final String kWTFactorKeyImageInsetRight = "insetRight";
    protected static final String kWTFactorKeyImageInsetTop = "insetTop";
    protected static final String kWTFactorKeyImageName = "name";
    protected static final String kWTFactorKeyMasksToBounds = "layer.masksToBounds";
    protected static final String kWTFactorKeyNormal = "normal";
    protected static final String kWTFactorKeyPaths = "keyPaths";
    protected static final String kWTFactorKeyPlaceholder = "placeholder";
    protected static final String kWTFactorKeyText = "text";
    protected static final String kWTFactorKeyTextAlignment = "textAlignment";
    protected static final String kWTFactorKeyTextColor = "color";
    protected static final String kWTFactorKeyButtonNormal = "normal";
    protected static final String kWTFactorKeyButtonSelected = "selected";
    protected static final String kWTFactorKeyButtonHighlighted = "highlighted";
    protected static final String kWTFactorKeyButtonDisabled = "disabled";
    protected static final String kWTFactorKeyButtonAttributes = "buttonAttributes";
    protected static final String kWTFactorKeyBackgroundImage = "buttonBackgroundImage";
    protected static final String kWTFactorKeyButtonTextColor = "buttonColor";
    protected static final String kWTFactorKeyBaseAttributes = "baseAttributes";
    protected static final String kWTFactorKeyButtonBaseAttributes = "buttonBaseAttributes";
    protected static final String kWTFactorKeyAttributes = "attributes";
    protected static final String kWTFactorKeyAttributeStartIndex = "from";
    protected static final String kWTFactorKeyAttributeEndIndex = "to";

	private int pendingDownloadCount = 0;	//to store the number of pending downloads
	int completedDownloadCount = 0;	//to store the number of completed downloads
	private Map<String,Map<String,Object>> mergeInfo;
	
	protected WTOptMultivariateFactor(JSONObject factorData, String factorId, long testId, String wtIdentifierValue)
	{
		this.identifier = factorId;
		this.rawValue = factorData;
		this.testIdentifier = testId;
		wtIdentifier = wtIdentifierValue;
		// "current" is the default factor-store key. The other constructors take it as an argument
		// to keep downloads under a different key.
		this.storeKey = "current";
		setup();
	}
	
	/**
	 * MVT
	 * Internal constructor
	 * @param factorData
	 */
	WTOptMultivariateFactor(JSONObject factorData, String factorId, long testId, String wtIdentifierValue, String storeKey)
	{
		this.identifier = factorId;
		this.rawValue = factorData;
		this.testIdentifier = testId;
		wtIdentifier = wtIdentifierValue;
		this.storeKey = storeKey;
		setup();
	}	

	/**
	 * MVT
	 * Internal constructor
	 * @param factorData
	 */
	protected WTOptMultivariateFactor(JSONObject factorData, String parameterId, String wtIdentifierValue)
	{
		super(factorData, parameterId, wtIdentifierValue);
		this.storeKey = "current";
		setup();
	}

	/**
	 * MVT
	 * Internal constructor
	 * @param factorData
	 */
	WTOptMultivariateFactor(JSONObject factorData, String parameterId, String wtIdentifierValue, String storeKey)
	{
		super(factorData, parameterId, wtIdentifierValue);
		this.storeKey = storeKey;
		setup();
	}
	
	/**
	 * Internal constructor
	 *
	 * @param jsonString
	 */
	protected WTOptMultivariateFactor(String jsonString, String parameterId, String wtIdentifierValue)
	{
		JSONObject factorData = null;
        try
        {
            factorData = new JSONObject(jsonString);
        } catch (JSONException ex)
        {
            WTLog.e("WTOptMultivariateFactor constructor exception:"+ex.getMessage());
        }

        // When jsonString does not parse, rawValue stays null. isJsonAvailable then returns false,
        // and every accessor returns its default.
        this.rawValue = factorData;
		this.wtIdentifier = wtIdentifierValue;
		this.identifier = parameterId;
		this.storeKey = "current";
		setup();
	}

	/**
	 * Internal constructor
	 *
	 */
	private WTOptMultivariateFactor()
	{
	}
	
    // Both counters are reset before downloads are queued, so isReady starts from a matching
    // zero-to-zero state.
    private void setup()
    {
    	pendingDownloadCount = 0;
    	completedDownloadCount = 0;
    	// Check whether any images need preloading
    	processImageDownloads();
    }
	
	/**
     * Download any images needed, store results in 
     * the factor store of WTOptStore
     */
    private void processImageDownloads()
    {
        
        if (isJsonAvailable())
        {
            List<String> urls = new ArrayList<>();
            JSONObject jsonRawData = getJSONrawValue();
            if (jsonRawData!=null)
            {
                // Preload any images we may need
                if (jsonRawData.has(WTOptMultivariateFactor.kWTFactorKeyImage))
                {
                    JSONObject jsonImageData = null;
                    try
                    {
                        jsonImageData = jsonRawData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyImage);
                        if (jsonImageData==null)
                        {
                            WTLog.i("processImageDownloads, buttonImage data is null.");
                            return;
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyNormal))
                        {
                            // The same image may be named for several button states. The list
                            // keeps one entry per URL so each image is fetched only once.
                            if (!urls.contains(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyNormal))) {
                                urls.add(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyNormal));
                            }
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonSelected))
                        {
                            if (!urls.contains(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonSelected))) {
                                urls.add(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonSelected));
                            }
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted))
                        {
                            if (!urls.contains(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted))) {
                                urls.add(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted));
                            }
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled))
                        {
                            if (!urls.contains(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled))) {
                                urls.add(jsonImageData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled));
                            }
                        }
                    } catch (JSONException ex)
                    {
                        WTLog.d("processImageDownloads, get buttonImage exception:" + ex.getMessage());
                    }
                }
                
                // Background images are nested one level deeper than buttonImage: each state is an
                // object whose "name" field holds the URL. A bad state object is logged and
                // skipped, and the other states are still read.
                if (jsonRawData.has(WTOptMultivariateFactor.kWTFactorKeyBackgroundImage))
                {
                    JSONObject jsonImageData = null;
                    try
                    {
                        jsonImageData = jsonRawData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyBackgroundImage);
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyNormal))
                        {
                            JSONObject normalJsonImageData = null;
                            try
                            {
                                normalJsonImageData = jsonImageData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyNormal);
                                if (normalJsonImageData!=null && normalJsonImageData.has(kWTFactorKeyImageName))
                                {
                                    if (!urls.contains(normalJsonImageData.getString(kWTFactorKeyImageName)))
                                    {
                                        urls.add(normalJsonImageData.getString(kWTFactorKeyImageName));
                                    }
                                }
                            } catch (JSONException ex)
                            {
                                WTLog.d("processImageDownloads, get normal exception:"+ex.getMessage());
                            }
                            
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonSelected))
                        {
                            JSONObject selectedJsonImageData = null;
                            try
                            {
                                selectedJsonImageData = jsonImageData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyButtonSelected);
                                if (selectedJsonImageData!=null && selectedJsonImageData.has(kWTFactorKeyImageName))
                                {
                                    if (!urls.contains(selectedJsonImageData.getString(kWTFactorKeyImageName)))
                                    {
                                        urls.add(selectedJsonImageData.getString(kWTFactorKeyImageName));
                                    }
                                }
                            } catch (JSONException ex)
                            {
                                WTLog.d("processImageDownloads, get selected exception:"+ex.getMessage());
                            }
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted))
                        {
                            JSONObject highlightedJsonImageData = null;
                            try
                            {
                                highlightedJsonImageData = jsonImageData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted);
                                if (highlightedJsonImageData!=null && highlightedJsonImageData.has(kWTFactorKeyImageName))
                                {
                                    if (!urls.contains(highlightedJsonImageData.getString(kWTFactorKeyImageName)))
                                    {
                                        urls.add(highlightedJsonImageData.getString(kWTFactorKeyImageName));
                                    }
                                }
                            } catch (JSONException ex)
                            {
                                WTLog.d("processImageDownloads, get highlighted exception:"+ex.getMessage());
                            }
                        }
                        if (jsonImageData.has(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled))
                        {
                            JSONObject disabledJsonImageData = null;
                            try
                            {
                                disabledJsonImageData = jsonImageData.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled);
                                if (disabledJsonImageData!=null && disabledJsonImageData.has(kWTFactorKeyImageName))
                                {
                                    if (!urls.contains(disabledJsonImageData.getString(kWTFactorKeyImageName)))
                                    {
                                        urls.add(disabledJsonImageData.getString(kWTFactorKeyImageName));
                                    }
                                }
                            } catch (JSONException ex)
                            {
                                WTLog.d("processImageDownloads, get disabled exception:"+ex.getMessage());
                            }
                        }
                    } catch (JSONException ex)
                    {
                        WTLog.d("processImageDownloads, get buttonBackgroundImage exception:"+ex.getMessage());
                    }
                    
                }
                
                // Downloads start only if one of the two image keys exists. The list may still be
                // empty when their contents could not be parsed.
                if (jsonRawData.has(WTOptMultivariateFactor.kWTFactorKeyBackgroundImage) || jsonRawData.has(WTOptMultivariateFactor.kWTFactorKeyImage) )
                {
                	WTOptStore store = WTOptimizeManager.sharedManager().getStore();
                    Iterator<String> ite = urls.iterator();
                    while(ite.hasNext())
                    {
                        String url = ite.next();
                        HashMap<String, String> map;
                        // The factor store holds one map per storeKey, keyed by URL. Each URL is
                        // marked with "" before its download starts.
                        if(store.getCachedFiles().get(storeKey) == null)
                        {
                            map = new HashMap<>();
                            map.put(url,"");
                            store.getCachedFiles().put(storeKey, map);
                        }
                        else
                        {
                            // A URL already in this storeKey's map ends the whole method. Any URLs
                            // after it in this list are neither recorded nor downloaded by this
                            // factor.
                            if(store.getCachedFiles().get(storeKey).get(url) != null)
                            {
                                return;
                            }
                            else
                            {
                                store.getCachedFiles().get(storeKey).put(url,"");
                            }
                        }
                        try
                        {
                            URL urlt = new URL(url);
                            // The pending count goes up before the download starts, so a
                            // completion callback can never be counted before its own request. A
                            // malformed URL is logged and never counted.
                            pendingDownloadCount++;
                            startDownload(urlt);
                        } catch (MalformedURLException ex)
                        {
                            WTLog.d("Exception at downloadImageWithURL:" + url + "\n" + ex.getMessage());
                        }
                    }
                }
                
            }else
            {
                WTLog.d("processImageDownloads, data is null.");
            }
        }
    }    	
	
	private void startDownload(URL url)
	{
		try
		{
			downloadImage(url);
		} catch (Exception ex)
		{
			WTLog.d("startDownloadWithURLString exception:" + ex.getMessage());
		}
	}
	
	@Override
	protected boolean isReady()
	{
		// Ready means every counted download has reported success. A factor with no downloads is
		// ready at once. Each call that finds it ready posts "WTFactorIsReady" again.
		boolean isReady = (completedDownloadCount == pendingDownloadCount) ? true : false;
		if (isReady)
		{
			WTOptimizeManager.sharedManager().postNotification("WTFactorIsReady", this);
		}
		return isReady;
	}	
	
	/**
	 * Returns an (optional) string of text associated with this factor.
	 * 
	 * @return an (optional) string of text associated with this factor.
	 */
	public String text()
	{
        String strText = null;
		if (isJsonAvailable())
		{
			try
			{
				JSONObject jsonObject = getJSONrawValue();
				if (jsonObject.has(kWTFactorKeyText) && jsonObject.get(kWTFactorKeyText)!=null)
				{
					// Non-string values are turned into text, so a JSON number 42 returns "42".
					Object object = jsonObject.get(kWTFactorKeyText);
					if(object instanceof String)
					{
						strText = object.toString();
					}
					else
					{
						strText = String.valueOf(object);
					}
				}
			} catch (JSONException ex)
			{
				WTLog.d("text JSONException:" + ex.getMessage());
			}
		}
		return strText;		
	}
    
    /**
	 * MVT
     * Returns an (optional) placeholder string associated with this factor.
     * 
     * @return an (optional) placeholder string associated with this factor.
     */
    protected String placeholder()
    {
        String strPlaceholder = null;
        if (isJsonAvailable())
        {
            try
            {
                // A missing or non-string-convertible placeholder returns null after logging.
                strPlaceholder = getJSONrawValue().getString(WTOptMultivariateFactor.kWTFactorKeyPlaceholder);
            } catch (JSONException ex)
            {
                WTLog.d("placeholder JSONException:" + ex.getMessage());
            }
        }
        
        return strPlaceholder;
    }
	
	/**
	 * MVT
	 * Returns the background color associated with this factor, or 0.
	 *
	 * @return the background color associated with this factor, or 0.
	 */
	protected int backgroundColor()
	{
		// Declare Variables
        int intColor = 0;
		
		// A missing key returns 0 through the JSONException path. So does a bad value, through
		// colorConversion, or an empty string, through the exception catch.
		if (isJsonAvailable())
		{
			try
			{
				// Get Background Color Factor Value
                intColor = colorConversion(getJSONrawValue().getString(kWTFactorKeyBackgroundColor));
			} catch (JSONException ex)
			{
				WTLog.d("backgroundColor JSONException:" + ex.getMessage());
			} catch (Exception e)
			{
				WTLog.d("backgroundColor exception:" + e.getMessage());
			}
		}
		
		return intColor;
	}
	
	/**
	 * MVT
	 * Returns the text color associated with this factor, or 0.
	 *
	 * @return the text color associated with this factor, or 0.
	 */
	protected int textColor()
	{
        // Declare Variables
        int intColor = 0;
        
        if (isJsonAvailable())
        {
            try
            {
                // Get JSON Data
                JSONObject jsonData = getJSONrawValue();
                
                // Get Text Color Factor Value
                if (jsonData.has(kWTFactorKeyTextColor))
                {
                    intColor = colorConversion(jsonData.getString(kWTFactorKeyTextColor));
                }
			} catch (JSONException ex)
			{
				WTLog.d("textColor JSONException:" + ex.getMessage());
			} catch (Exception e)
			{
				WTLog.d("textColor exception:" + e.getMessage());
			}
		}
		
		return intColor;
	}
	
	/**
	 * MVT
	 * Returns an (optional) font dictionary associated with this factor.
	 *
	 * @return an (optional) font dictionary associated with this factor.
	 */
	protected Map<TextAttribute, Object> font()
	{
		// font dictionary object
		Map<TextAttribute, Object> fontMap = null;
		
		if (isJsonAvailable())
		{
			try
			{
				// get font dictionary
				fontMap = fontForKey(kWTFactorKeyFont, getJSONrawValue());
				
			} catch (JSONException ex)
			{
				WTLog.d("font JSONException:" + ex.getMessage());
			}
		}
		
		return fontMap;
	}
	
	/**
	 * JSON to Attribute Lookup List
	 *
	 * @param json the JSON object
	 * @return Map of attributes
	 */
	protected static Map<String, Object> jsonToAttributes(JSONObject json) throws JSONException
	{
		// Local Declarations
		Map<String, Object> arrayMap = null;
		
		if (JSONObject.NULL != json)
		{
			arrayMap = toAttributesMap(json);
		}
		
		// Return Array Map
		return arrayMap;
	}
	
	/**
	 * To Attribute Lookup Map from JSON
	 *
	 * @param json the JSON object
	 * @return attributes map
	 */
	protected static Map<String, Object> toAttributesMap(JSONObject json) throws JSONException
	{
		// Local Declarations
		Map<String, Object> map = new HashMap<String, Object>();
		// Nested objects and arrays are converted recursively into Maps and Lists, so the result
		// holds no org.json types. Key order follows json.keys() and is not kept in the HashMap.
		Iterator keys = json.keys();
		Object value;
		String key;
		
		while (keys.hasNext())
		{
			// Get key and object
			key = (String) keys.next();
			value = json.get(key);
			
			// Process the key field
			if (value != null)
			{
				// Check for a sub-array or object
				if (value instanceof JSONArray)
				{
					value = toAttributesMapList((JSONArray) value);
				}
				else if (value instanceof JSONObject)
				{
					value = toAttributesMap((JSONObject) value);
				}
				
				// Add the value to the map
				map.put(key, value);
			}
		}
		
		// Return Map
		return map;
	}
	
	/**
	 * To Attribute Map List from JSON Array
	 *
	 * @param array the JSON array object
	 * @return List of attribute map items
	 */
	protected static List<Object> toAttributesMapList(JSONArray array)
	{
		// Local Declarations
		List<Object> list = new ArrayList<Object>();
		Object value;
		
		try
		{
			for (int i = 0; i < array.length(); i++)
			{
				// array value
				value = array.get(i);
				
				// Process the key field
				if (value != null)
				{
					// Check for a sub-array or object
					if (value instanceof JSONArray)
					{
						value = toAttributesMapList((JSONArray) value);
					}
					else if (value instanceof JSONObject)
					{
						value = toAttributesMap((JSONObject) value);
					}
					
					// Add the value to the list
					list.add(value);
				}
			}
		} catch (JSONException ignore)
		{
            WTLog.d("toAttributesMapList JSONException:" + ignore.getMessage());
            list = null;
		}
		
		// Return List
		return list;
	}
	
	/**
	 * MVT
	 * Returns an (optional) attributed text associated with this factor.
	 *
	 * @return an (optional) attributed text associated with this factor.
	 */
	protected Map<String, Object> attributedText()
	{
		// attributedText data object
		Map<String, Object> attrinutedTextMap = null;
		
		// dummy hash map
		Map<String, Object> hashMap = new HashMap<String, Object>();
		
		if (isJsonAvailable())
		{
			if (text() != null)
			{
				try
				{
					// Get JSON Data
					JSONObject jsonData = getJSONrawValue();
					
					// Check for the base attributes key
					if (jsonData.has(kWTFactorKeyBaseAttributes))
					{
						// Get base attributes map
						Map<String, Object> baseAttributesMap = jsonToAttributes(jsonData.getJSONObject(kWTFactorKeyBaseAttributes));
						
						// Check for the attributes key
						if (jsonData.has(kWTFactorKeyAttributes))
						{
							// Add attributes map array to hash map
							hashMap.put(kWTFactorKeyAttributes, toAttributesMapList(jsonData.getJSONArray(kWTFactorKeyAttributes)));
						}
						
						// Add text value to hash map
						hashMap.put(kWTFactorKeyText, text());
						
						// Add base attributes map to hash map
						hashMap.put(kWTFactorKeyBaseAttributes, baseAttributesMap);
						
						// Add hash map to the top object
						attrinutedTextMap = hashMap;
					}
				} catch (JSONException ex)
				{
                    WTLog.d("attributedText get data JSONException:" + ex.getMessage());
				}
			}
		}
		
		return attrinutedTextMap;
	}
	
	// The result is null unless buttonText and buttonBaseAttributes are both present. Each state's
	// map merges base text styles, that state's text under the state name, and any
	// "buttonAttributes" list. States with nothing in them are left out, so an empty root map can
	// be returned.
	protected Map<String, Object> buttonAttributedText()
	{
		// buttonAttributedText data object
		HashMap<String, Object> buttonAttrinutedTextMap = null;
		
		if (isJsonAvailable())
		{
			if (buttonText()!=null)
			{
				try
				{
					// Get JSON Data
					JSONObject jsonData = getJSONrawValue();
					if (jsonData!=null && jsonData.has(kWTFactorKeyButtonBaseAttributes))
					{
                        // Get JSON base data
                        JSONObject jsonBaseData = jsonData.getJSONObject(kWTFactorKeyButtonBaseAttributes);

                        // parsing only if base data is available
                        if (jsonBaseData != null)
                        {
                            // parent map
                            HashMap<String, Object> rootMap = new HashMap<String, Object>();
                            // map to hold normal state
                            HashMap<String, Object> normalStateMap = new HashMap<String, Object>();
                            // map to hold highlighted state
                            HashMap<String, Object> highlightedStateMap = new HashMap<String, Object>();
                            // map to hold selected state
                            HashMap<String, Object> selectedStateMap = new HashMap<String, Object>();
                            // map to hold disabled state
                            HashMap<String, Object> disabledStateMap = new HashMap<String, Object>();

                            //data to hold button attributes
                            JSONObject jsonButtonData = null;

                            // buttonAttributes is optional. Without it, only base styles and texts
                            // are used.
                            if (jsonData.has(kWTFactorKeyButtonAttributes))
                            {
                                // Get JSON Data
                                jsonButtonData = jsonData.getJSONObject(kWTFactorKeyButtonAttributes);
                            }

                            if (attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonNormal, jsonBaseData) != null)
                            {
                                normalStateMap.putAll((Map) attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonNormal, jsonBaseData));
                            }
                            if (buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonNormal) != null)
                            {
                                normalStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonNormal, buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonNormal));
                            }

                            if (attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted, jsonBaseData) != null)
                            {
                                highlightedStateMap.putAll((Map) attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted, jsonBaseData));
                            }
                            if (buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted) != null)
                            {
                                highlightedStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted, buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted));
                            }

                            if (attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonSelected, jsonBaseData) != null)
                            {
                                selectedStateMap.putAll((Map) attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonSelected, jsonBaseData));
                            }
                            if (buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonSelected) != null)
                            {
                                selectedStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonSelected, buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonSelected));
                            }
                            if (attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled, jsonBaseData) != null)
                            {
                                disabledStateMap.putAll((Map) attributesForKey(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled, jsonBaseData));
                            }
                            if (buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled) != null)
                            {
                                disabledStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled, buttonTextForState(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled));
                            }

                            // if button attributes are available ,parse
                            if (jsonButtonData != null)
                            {
                                //parsing for normal state attributes
                                if (jsonButtonData.has(WTOptMultivariateFactor.kWTFactorKeyNormal))
                                {
                                    // Each state's buttonAttributes entry must be an array, or
                                    // getJSONArray throws. That exception ends the whole method
                                    // with null, even if other states parsed.
                                    JSONArray normalAttributesArray = jsonButtonData.getJSONArray(WTOptMultivariateFactor.kWTFactorKeyNormal);

                                    //processing only if attribute array is not null
                                    if (normalAttributesArray != null)
                                    {
                                        //attribute array as a list of objects
                                        List<Object> normalAttributesList = toAttributesMapList(normalAttributesArray);

                                        // add to normal state map
                                        if (normalAttributesList != null && normalAttributesList.size() > 0)
                                        {
                                            normalStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonAttributes, normalAttributesList);
                                        }
                                    }
                                }

                                //parsing for highlighted state attributes
                                if (jsonButtonData.has(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted))
                                {
                                    JSONArray highlightedAttributesArray = jsonButtonData.getJSONArray(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted);

                                    //processing only if attribute array is not null
                                    if (highlightedAttributesArray != null)
                                    {
                                        //attribute array as a list of objects
                                        List<Object> highlightedAttributesList = toAttributesMapList(highlightedAttributesArray);

                                        // add to highlighted state map
                                        if (highlightedAttributesList != null && highlightedAttributesList.size() > 0)
                                        {
                                            highlightedStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonAttributes, highlightedAttributesList);
                                        }
                                    }
                                }

                                //parsing for selected state attributes
                                if (jsonButtonData.has(WTOptMultivariateFactor.kWTFactorKeyButtonSelected))
                                {
                                    JSONArray selectedAttributesArray = jsonButtonData.getJSONArray(WTOptMultivariateFactor.kWTFactorKeyButtonSelected);

                                    //processing only if attribute array is not null
                                    if (selectedAttributesArray != null)
                                    {
                                        //attribute array as a list of objects
                                        List<Object> selectedAttributesList = toAttributesMapList(selectedAttributesArray);

                                        // add to selected state map
                                        if (selectedAttributesList!=null && selectedAttributesList.size() > 0)
                                        {
                                            selectedStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonAttributes, selectedAttributesList);
                                        }
                                    }
                                }

                                //parsing for disabled state attributes
                                if (jsonButtonData.has(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled))
                                {
                                    JSONArray disabledAttributesArray = jsonButtonData.getJSONArray(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled);

                                    //processing only if attribute array is not null
                                    if (disabledAttributesArray != null)
                                    {
                                        //attribute array as a list of objects
                                        List<Object> disabledAttributesList = toAttributesMapList(disabledAttributesArray);

                                        // add to disabled state map
                                        if (disabledAttributesList!=null && disabledAttributesList.size() > 0)
                                        {
                                            disabledStateMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonAttributes, disabledAttributesList);
                                        }
                                    }
                                }
                            }


                            //update the root map if map is not empty for the state
                            if (normalStateMap.size() > 0)
                            {
                                rootMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonNormal, normalStateMap);
                            }

                            if (highlightedStateMap.size() > 0)
                            {
                                rootMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonHighlighted, highlightedStateMap);
                            }
                            if (selectedStateMap.size() > 0)
                            {
                                rootMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonSelected, selectedStateMap);
                            }
                            if (disabledStateMap.size() > 0)
                            {
                                rootMap.put(WTOptMultivariateFactor.kWTFactorKeyButtonDisabled, disabledStateMap);
                            }

                            buttonAttrinutedTextMap = rootMap;
                        }
					}
				} catch (JSONException ex)
				{
                    WTLog.d("buttonAttributedText JSONException:" + ex.getMessage());
				}
			}
		}

		return buttonAttrinutedTextMap;
	}
	
	// Returns the text for the requested state, or falls back to the "normal" string. It returns
	// null when buttonText is missing, is not an object, or has no string "normal" entry.
	private String buttonTextForState(String state) throws JSONException
    {
        String strText = null;
        if (isJsonAvailable() && buttonText()!=null)
        {
            JSONObject data = getJSONrawValue();
            if (data.has(WTOptMultivariateFactor.kWTFactorKeyButtonText) && data.get(WTOptMultivariateFactor.kWTFactorKeyButtonText) instanceof JSONObject)
            {
                JSONObject buttonTextData = data.getJSONObject(WTOptMultivariateFactor.kWTFactorKeyButtonText);
                
                if (buttonTextData.has(state))
                {
                    String stateText = buttonTextData.getString(state);
                    if (!WTOptStringUtils.isEmpty(stateText))
                        return stateText;
                }
                
                if (buttonTextData.has(WTOptMultivariateFactor.kWTFactorKeyButtonNormal))
                {
                    if (buttonTextData.get(WTOptMultivariateFactor.kWTFactorKeyButtonNormal) instanceof String)
                    {
                        strText = buttonTextData.getString(WTOptMultivariateFactor.kWTFactorKeyButtonNormal);
                    }
                }
            }
        }
        return strText;
    }    
	
	/**
	 * MVT
	 * Return Text Style Attributes of a JSON Object
	 *
	 * @param valueMap JSONObject data
	 * @return Map of Text Attributes
	 */
	private Map<Object, Object> textStyleAttributes(JSONObject valueMap) throws JSONException
	{
		// text style dictionary object
		Map<Object, Object> testStyleMap = new HashMap<Object, Object>();
		
		// Text Color key
		Integer color = colorForKey(kWTFactorKeyTextColor, valueMap);
		if (color != null)
		{
			testStyleMap.put(kWTFactorKeyTextColor, color);
		}
		
		// Background Color key
		Integer bgColor = colorForKey(kWTFactorKeyBackgroundColor, valueMap);
		
		if (bgColor != null)
		{
			testStyleMap.put(kWTFactorKeyBackgroundColor, bgColor);
		}
		
		// Font key
        Map<TextAttribute, Object> fontMap =fontForKey(kWTFactorKeyFont, valueMap);
		if (fontMap != null)
		{
			testStyleMap.putAll(fontMap);
		}
		
		// Return Text Style Map
		return testStyleMap;
	}
	
	/**
	 * MVT
	 * Return a map of text attributes from the key value embedded in the vData
	 *
	 * @param key    dictionary key value
	 * @param vData     dictionary value data
	 * @return map of text attributes
	 */
	private Map<Object, Object> attributesForKey(String key, JSONObject vData)
	{
		// attribute dictionary object
		Map<Object, Object> testStyleMap = null;
		
		try
		{
			// check for key
			JSONObject jsonData = vData.getJSONObject(key);
			
			// Ensure the parameter is the correct data type
			if (jsonData != null)
			{
				// get attributes dictionary
				testStyleMap = textStyleAttributes(jsonData);
			}
			else
			{
                WTLog.d("attributesDictionaryForKey key:" + key + ", data is null");
			}
		} catch (Exception e)
		{
            WTLog.d("attributesDictionaryForKey key:" + key + ", exception:"+e.getMessage());
		}
		
		// Return Text Style Attributes
		return testStyleMap;
	}
	
	/**
	 * MVT
	 * Return an RGB Color value from the key value embedded in the vData
	 *
	 * @param key    dictionary key value
	 * @param vData dictionary value data
	 * @return Integer  the color value, or null
	 */
	private Integer colorForKey(String key, JSONObject vData)
	{
		// color value
		Integer color = null;
		
		try
		{
			// try to convert RGB String to a color int
			color = colorConversion(vData.getString(key));
		} catch (JSONException e)
		{
            WTLog.d("colorForKey key:" + key + ", exception:"+e.getMessage());

		} catch (IllegalArgumentException e)
		{
            WTLog.d("colorForKey key:" + key + ", exception:"+e.getMessage());
		}
		
		return color;
	}
	
	/**
	 * MVT
	 * Returns the text alignment associated with this factor, "left" by default.
	 *
	 * @return the text alignment associated with this factor.
	 */
	protected String textAlignment()
	{
		// text alignment result
		String strTextAlignment = "left";

		if (isJsonAvailable())
		{
			try
			{
				// Get JSON Data
				JSONObject jsonData = getJSONrawValue();
				
				// Check for text alignment key
				if (jsonData != null && jsonData.has(kWTFactorKeyTextAlignment))
				{
					strTextAlignment = jsonData.getString(kWTFactorKeyTextAlignment);
					
					// Normalize the text alignment value
					if (strTextAlignment != null)
					{
						// The match ignores case, but the value is returned as it was spelled, so
						// "CENTER" comes back as "CENTER". Any other value, such as "justified",
						// becomes "left".
						if (strTextAlignment.equalsIgnoreCase("left") ||
							strTextAlignment.equalsIgnoreCase("center") ||
							strTextAlignment.equalsIgnoreCase("right"))
						{
							strTextAlignment = strTextAlignment;
						} else
						{
							strTextAlignment = "left";
						}
					}
				}
			} catch (JSONException ex)
			{
                WTLog.d("textAlignment JSONException:" + ex.getMessage());
			}
		}
		
		return strTextAlignment;
	}
	
	/**
	 * Returns an (optional) dictionary associated with this factor.
	 *
	 * @return an (optional) dictionary associated with this factor.
	 */
	protected HashMap<String, Object> imageDictionary()
	{
        // Declare Variables
        LinkedHashMap<String, Object> mapImageStateDictionary = null;

        if (isJsonAvailable())
        {

            // Create image state dictionary
            LinkedHashMap<String, Object> mapImageStates = new LinkedHashMap<String, Object>();


            try
            {
                // Get raw JSON data
                JSONObject jsonRawData = getJSONrawValue();

                // Get button image
                if (jsonRawData != null && jsonRawData.has(kWTFactorKeyImage))
                {
                    // Get JSON Data
                    JSONObject jsonData = jsonRawData.getJSONObject(kWTFactorKeyImage);

                    // Verify we have proper json data
                    if (jsonData != null)
                    {
                        // Load Images

                        // Normal Image key
                        if (jsonData.has(kWTFactorKeyButtonNormal))
                        {
                            // Get the normal image name
                            String strImageName = jsonData.getString(kWTFactorKeyButtonNormal);

                            // Create image state map for Normal
                            HashMap<String, Object> mapImageStateNormal = new HashMap<String, Object>();
                            // Lowercasing here means "Btn.PNG" and "btn.png" look up the same
                            // name.
                            mapImageStateNormal.put("normal", strImageName.toLowerCase());

                            // Save to the image state dictionary
                            mapImageStates.put("normal", mapImageStateNormal);
                        }

                        //Highlighted Image key
                        if (jsonData.has(kWTFactorKeyButtonHighlighted))
                        {
                            // Get the highlighted image name
                            String strImageName = jsonData.getString(kWTFactorKeyButtonHighlighted);

                            // Create image state map for Highlighted
                            HashMap<String, Object> mapImageStateHighlighted = new HashMap<String, Object>();
                            mapImageStateHighlighted.put("highlighted", strImageName.toLowerCase());

                            // Save to the image state dictionary
                            mapImageStates.put("highlighted", mapImageStateHighlighted);
                        }

                        //Selected Image key
                        if (jsonData.has(kWTFactorKeyButtonSelected))
                        {
                            // Get the selected image name
                            String strImageName = jsonData.getString(kWTFactorKeyButtonSelected);

                            // Create image state map for Selected
                            HashMap<String, Object> mapImageStateSelected = new HashMap<String, Object>();
                            mapImageStateSelected.put("selected", strImageName.toLowerCase());

                            // Save to the image state dictionary
                            mapImageStates.put("selected", mapImageStateSelected);
                        }

                        //Disabled Image key
                        if (jsonData.has(kWTFactorKeyButtonDisabled))
                        {
                            // Get the disabled image name
                            String strImageName = jsonData.getString(kWTFactorKeyButtonDisabled);

                            // Create image state map for Disabled
                            HashMap<String, Object> mapImageStateDisabled = new HashMap<String, Object>();
                            mapImageStateDisabled.put("disabled", strImageName.toLowerCase());

                            // Save to the image state dictionary
                            mapImageStates.put("disabled", mapImageStateDisabled);
                        }

                        // Keep the image state dictionary only if it is not empty
                        if (mapImageStates.size() != 0)
                        {
                            mapImageStateDictionary = mapImageStates;
                        }
                    }

                }
            } catch (JSONException ex)
            {
                WTLog.d("imageDictionary JSONException:" + ex.getMessage());
            }
        }
		
		
		return mapImageStateDictionary;
	}
	
	/**
	 * MVT
	 * Returns an (optional) dictionary associated with this factor.
	 *
	 * @return an (optional) dictionary associated with this factor.
	 */
	protected HashMap<String, Object> backgroundImageDictionary()
	{
        // Declare Variables
        LinkedHashMap<String, Object> mapImageStateDictionary = null;

        if (isJsonAvailable())
        {
            // Create image state dictionary
            LinkedHashMap<String, Object> mapImageStates = new LinkedHashMap<String, Object>();

            try
            {
                // Get the raw JSON data
                JSONObject jsonRawData = getJSONrawValue();

                // Get button image
                if (jsonRawData != null && jsonRawData.has(kWTFactorKeyBackgroundImage))
                {
                    // Get JSON Data
                    JSONObject jsonData = jsonRawData.getJSONObject(kWTFactorKeyBackgroundImage);

                    // Verify we have proper json data
                    if (jsonData != null)
                    {
                        // Load Images

                        // Normal Image key
                        if (jsonData.has(kWTFactorKeyButtonNormal))
                        {
                            // Get JSON Data
                            JSONObject imageKeyNormal = jsonData.getJSONObject(kWTFactorKeyButtonNormal);

                            // Add image object to the dictionary
                            mapImageStates.put(kWTFactorKeyButtonNormal, ImageInfoParser.parse(imageKeyNormal));
                        }

                        //Highlighted Image key
                        if (jsonData.has(kWTFactorKeyButtonHighlighted))
                        {
                            // Get JSON Data
                            JSONObject imageKeyHighlighted = jsonData.getJSONObject(kWTFactorKeyButtonHighlighted);

                            // Add image object to the dictionary
                            mapImageStates.put(kWTFactorKeyButtonHighlighted, ImageInfoParser.parse(imageKeyHighlighted));
                        }

                        //Selected Image key
                        if (jsonData.has(kWTFactorKeyButtonSelected))
                        {
                            // Get JSON Data
                            JSONObject imageKeySelected = jsonData.getJSONObject(kWTFactorKeyButtonSelected);

                            // Add image object to the dictionary
                            mapImageStates.put(kWTFactorKeyButtonSelected, ImageInfoParser.parse(imageKeySelected));
                        }

                        //Disabled Image key
                        if (jsonData.has(kWTFactorKeyButtonDisabled))
                        {
                            // Get JSON Data
                            JSONObject imageKeyDisabled = jsonData.getJSONObject(kWTFactorKeyButtonDisabled);

                            // Add image object to the dictionary
                            mapImageStates.put(kWTFactorKeyButtonDisabled, ImageInfoParser.parse(imageKeyDisabled));
                        }

                        // Keep the image state dictionary only if it is not empty
                        if (mapImageStates.size() != 0)
                        {
                            mapImageStateDictionary = mapImageStates;
                        }
                    }

                }
            } catch (JSONException ex)
            {
                WTLog.d("backgroundImageDictionary JSONException:" + ex.getMessage());
            }
        }
		
		
		// Return the image state dictionary
		return mapImageStateDictionary;
	}
	
	/**
	 * Take a Bitmap and resize it using the top, left, bottom and right cap insets.
	 *
	 * @param image takes the image to resize
	 * @param top   the top size
	 * @param left  the left size
	 * @param bot   the bot size
	 * @param right the right size
	 * @return Bitmap resized bitmap
	 */
	protected static Bitmap resizableImageWithCapInsets(Bitmap image, int top, int left, int bot, int right)
	{
		// A context from WTOptimizeManager is required to build the drawable. The output is always
		// a new ARGB_8888 bitmap.
		Context c = WTOptimizeManager.getContext();
		
		byte[] chunk = image.getNinePatchChunk();
		Rect rect = new Rect();
		
		// An ordinary bitmap carries no nine-patch chunk, so it is stretched over the bounds whole.
		Drawable patchy = chunk != null ? new NinePatchDrawable(c.getResources(), image, chunk, rect, null) : new BitmapDrawable(c.getResources(), image);
		patchy.setBounds(top, left, bot, right);
		
		Bitmap output = Bitmap.createBitmap(bot - top, right - left, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		patchy.draw(canvas);
		
		return output;
	}
	
    /**
     * MVT
     * Buttons can set a display string for the following states:
     * <p>
     * normal
     * highlighted
     * selected
     * disabled
     *
     * @return HashMap containing the button text per state
     */
    protected HashMap<String, String> buttonText()
    {
        // Buttons can set a display string for various states
        LinkedHashMap<String, String> dict = null;
        
        if (isJsonAvailable())
        {
            // The map is created once and kept between calls. Each call overwrites keys that are
            // present but never removes old ones, so a state set earlier stays in the map.
            if(buttonTextMap == null)
            {
                buttonTextMap = new LinkedHashMap<>();
            }
            try
            {
                JSONObject jsonRaw = getJSONrawValue();
                
                if (jsonRaw !=null && jsonRaw.has(kWTFactorKeyButtonText))
                {
                    //Parsing button text
                    JSONObject buttonObject = jsonRaw.getJSONObject(kWTFactorKeyButtonText);
                    if(buttonObject!=null)
                    {
                        //normal button text
                        if (buttonObject.has(kWTFactorKeyButtonNormal))
                        {
                            String string = buttonObject.getString(kWTFactorKeyButtonNormal);
                            buttonTextMap.put(kWTFactorKeyButtonNormal, String.valueOf(string));
                        }
                        
                        //highlighted button text
                        if (buttonObject.has(kWTFactorKeyButtonHighlighted))
                        {
                            String string = buttonObject.getString(kWTFactorKeyButtonHighlighted);
                            buttonTextMap.put(kWTFactorKeyButtonHighlighted, String.valueOf(string));
                        }
                        
                        //selected button text
                        if (buttonObject.has(kWTFactorKeyButtonSelected))
                        {
                            String string = buttonObject.getString(kWTFactorKeyButtonSelected);
                            buttonTextMap.put(kWTFactorKeyButtonSelected, String.valueOf(string));
                        }
                        
                        //disabled button text
                        if (buttonObject.has(kWTFactorKeyButtonDisabled))
                        {
                            String string = buttonObject.getString(kWTFactorKeyButtonDisabled);
                            buttonTextMap.put(kWTFactorKeyButtonDisabled, String.valueOf(string));
                        }
                    }
                }
            } catch (JSONException ex)
            {
                WTLog.d("buttonText JSONException:" + ex.getMessage());
            }
            
            if (buttonTextMap.size() != 0)
            {
                dict = buttonTextMap;
            }
        }
        
        return dict;
    }
    
    /**
     * MVT
     * Buttons can set a display text color for the following states:
     * <p>
     * normal
     * highlighted
     * selected
     * disabled
     *
     * @return HashMap containing the button text color per state
     */
    protected HashMap<String, Integer> buttonTextColor()
    {
        // Buttons can set a display text color for various states
        LinkedHashMap<String, Integer> dict = null;
        
        if (isJsonAvailable())
        {
            // Like buttonTextMap, this map lives across calls and only collects entries.
            if(buttonTextColorMap == null)
            {
                buttonTextColorMap = new LinkedHashMap<>();
            }
            try
            {
                // Get raw JSON data
                JSONObject jsonRawData = getJSONrawValue();
                
                // Has button color data
                if (jsonRawData != null && jsonRawData.has(kWTFactorKeyButtonTextColor))
                {
                    JSONObject jsonData = jsonRawData.getJSONObject(kWTFactorKeyButtonTextColor);
                    if (jsonData != null)
                    {
                        //Parsing for normal state color
                        if (jsonData.has(kWTFactorKeyButtonNormal))
                        {
                            try
                            {
                                int normalColor = colorConversion(jsonData.getString(kWTFactorKeyButtonNormal));
                                // A zero result is left out of the map. That covers both a failed
                                // conversion and a real "#00000000", which also converts to 0.
                                if (normalColor != 0)
                                {
                                    buttonTextColorMap.put(kWTFactorKeyButtonNormal, normalColor);
                                }
                            } catch (Exception e)
                            {
                                WTLog.d("parseColor exception:"+e.getMessage());
                            }
                        }
                        
                        //Parsing for highlighted state color
                        if (jsonData.has(kWTFactorKeyButtonHighlighted))
                        {
                            try
                            {
                                int normalColor = colorConversion(jsonData.getString(kWTFactorKeyButtonHighlighted));
                                if (normalColor != 0)
                                {
                                    buttonTextColorMap.put(kWTFactorKeyButtonHighlighted, normalColor);
                                }
                            } catch (Exception e)
                            {
                                WTLog.d("parseColor exception:"+e.getMessage());
                            }
                        }
                        
                        //Parsing for selected state color
                        if (jsonData.has(kWTFactorKeyButtonSelected))
                        {
                            try
                            {
                                int normalColor = colorConversion(jsonData.getString(kWTFactorKeyButtonSelected));
                                if (normalColor != 0)
                                {
                                    buttonTextColorMap.put(kWTFactorKeyButtonSelected, normalColor);
                                }
                            } catch (Exception e)
                            {
                                WTLog.d("parseColor exception:"+e.getMessage());
                            }
                        }
                        
                        //Parsing for disabled state color
                        if (jsonData.has(kWTFactorKeyButtonDisabled))
                        {
                            try
                            {
                                int normalColor = colorConversion(jsonData.getString(kWTFactorKeyButtonDisabled));
                                if (normalColor != 0)
                                {
                                    buttonTextColorMap.put(kWTFactorKeyButtonDisabled, normalColor);
                                }
                            } catch (Exception e)
                            {
                                WTLog.d("parseColor exception:"+e.getMessage());
                            }
                        }
                    }
                }
                
            } catch (JSONException ex)
            {
                WTLog.d("buttonTextColor exception:" + ex.getMessage());
            }
            
            if (buttonTextColorMap.size() != 0)
            {
                dict = buttonTextColorMap;
            }
        }
        
        return dict;
    }
	
	/**
	 * MVT
	 * Return a dictionary of key/value pairs from the key value embedded in the dict
	 *
	 * @param key  dictionary key value
	 * @param vData     dictionary value dict
	 * @return Map  a dictionary of font values
	 */
	private Map<TextAttribute, Object> fontForKey(String key, JSONObject vData) throws JSONException
	{
		// font dictionary object
		Map<TextAttribute, Object> fontMap = null;
		
		if (vData.has(key) && vData.get(key) instanceof JSONObject)
		{
			// Objectify the font object
			JSONObject fontObject = vData.getJSONObject(key);
			String fontName = fontObject.getString(kWTFactorKeyFontName);
			int fontSize = fontObject.getInt(kWTFactorKeyFontSize);
			
			/*
			 * check for an empty string
			 * check for a size of 0
			*/
			if (!fontName.isEmpty() && fontSize != 0)
			{
				// font dictionary
				fontMap = new HashMap<TextAttribute, Object>();
				
				// add keys
				fontMap.put(TextAttribute.FONT, fontName);
				// The size is stored as an Integer taken from getInt. A fractional size such as
				// 12.5 is cut down to 12.
				fontMap.put(TextAttribute.SIZE, fontSize);
			}
		}
		
		// Return Font Map
		return fontMap;
	}
	
	/**
	 * Is Json Available
	 *
	 * @return boolean true / false
	 */
    private boolean isJsonAvailable() {
        // Every accessor checks this before it reads rawValue, so a non-object or null rawValue
        // gives defaults instead of cast failures.
        return (this.rawValue instanceof JSONObject)?true:false;
    }

	/**
	 * Converts an HTML RGB code string to an Android UI Color integer.
	 *
	 * @param rgb The string value of the color
	 * @return android color integer
	 */
	protected static int colorConversion(String rgb)
	{
		String color = null;
		
		if (rgb != null)
		{
			// rgb must not be empty. An empty string makes substring throw here, and only some
			// callers catch that exception.
			if(rgb.substring(0, 1).equals("#"))
			{
				color = rgb.toUpperCase();
			}
			else
			{
				color = "#" + rgb.toUpperCase();
			}	
		}
		
		// check for #RRGGBB or #RRGGBBAA
		if (color != null && color.matches("^#[A-F0-9]{6,8}"))
		{
			switch (color.length())
			{
		
				case 9:
					// There is no break here on purpose. A 9-character value is reordered from
					// #RRGGBBAA to #AARRGGBB and then drops into the case 7 parse. For example
					// "#11223380" becomes "#80112233". Color.parseColor reads that as alpha 0x80.
					color = "#" + color.substring(7, 9) + color.substring(1, 7);//convert RRGGBBAA to AARRGGBB
				case 7:
					// use Color.parseColor to create Color int from x's & #
					return Color.parseColor(color);
			}
		}
		return 0;
	}
    
    private void downloadImage(URL url)
    {
        // The callback runs whenever the cache reports. Only completedDownloadCount is touched,
        // and the result image is not kept here.
        WTOptImageCache.loadImage(url, new WTOptImageCache().new IDownloadCompletionCallback(){
            @Override
            public void completeBlock(boolean success)
            {
                //When download become success.
                if (success)
                {
                    // Only successful downloads are counted. A failed download keeps
                    // completedDownloadCount below pendingDownloadCount, so isReady stays false.
                    completedDownloadCount++;
                }
            }
        });
    }
    
    private LinkedHashMap<String, String> buttonTextMap;
    private LinkedHashMap<String, Integer> buttonTextColorMap;

    // Names are matched case-insensitively against the three platform families. Any other name,
    // such as "Courier", gives Typeface.DEFAULT. A null fontType throws.
    protected static Typeface getFontType(String fontType)
    {
        Typeface tf;
        
        switch (fontType.toUpperCase())
        {
            case "MONOSPACE":
                tf = Typeface.MONOSPACE;
                break;
            case "SERIF":
                tf = Typeface.SERIF;
                break;
            case "SANS_SERIF":
                tf = Typeface.SANS_SERIF;
                break;
            default:
                tf = Typeface.DEFAULT;
        }
        
        if (tf == null)
        {
            try
            {
                tf = Typeface.createFromAsset(WTOptimizeManager.getContext().getAssets(), "fonts/" + fontType.toLowerCase() + ".ttf");
            } catch (Exception e)
            {
                WTLog.d("Font typeface " + fontType + " not found in assets.");
                tf = Typeface.DEFAULT;
            }
        }
        
        return tf;
    }
    
    // Corner radius is read through its string form, so either a JSON number or a numeric string
    // works. A stroke is set only when both border color and width are present. The width must be
    // a JSON integer for the int cast to succeed.
    public void applyKeyPaths(GradientDrawable shape)
    {
        
        JSONObject keyPaths;
        try
        {
            // A factor without keyPaths throws here. The exception is printed and the shape is
            // left unchanged.
            keyPaths = getJSONrawValue().getJSONObject(kWTFactorKeyPaths);
            String borderColorValue = null;
            Object borderWidthValue = null;
            Iterator<String> iter = keyPaths.keys();
            
            while (iter.hasNext())
            {
                String key = iter.next();
                Object value = keyPaths.get(key);
                
                switch (key)
                {
                    case kWTFactorKeyCornerRadius:
                        shape.setCornerRadius(Float.valueOf(String.valueOf(value)));
                        break;
                    case kWTFactorKeyBorderColor:
                        borderColorValue = String.valueOf(value);
                        break;
                    case kWTFactorKeyBorderWidth:
                        borderWidthValue = value;
                        break;
                }
            }
            
            if (borderColorValue != null && borderWidthValue != null)
            {
                // The border color goes straight to Color.parseColor, so it must already carry a
                // leading '#'. colorConversion is not used here.
                shape.setStroke((int) borderWidthValue, Color.parseColor(borderColorValue));
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        
    }
	
	/**
	 * Merge factors
	 * Merge an array of factors
	 * 
	 * @param factors source WTOptFactor objects
	 * @return WTOptMultivariateFactor object
	 */
	public static WTOptMultivariateFactor mergeFactors(ArrayList<WTOptFactor> factors, View v)
	{
		// Check for factors
		if (factors != null)
		{
			// Instantiate local variables
			WTOptMultivariateFactor mergedFactor = new WTOptMultivariateFactor();
			JSONObject jsonMergedData = new JSONObject();

			mergedFactor.mergeInfo = new HashMap<String, Map<String, Object>>();

			// Enumerate the factor list
			for (WTOptFactor factor : factors)
			{
				// Enumerate the factor keys
				for(@SuppressWarnings("unchecked")Iterator<String> iter = factor.getJSONrawValue().keys(); iter.hasNext();)
				{
					try
					{
						// Get the key
						String key = iter.next();

						// Save the factor key to the merged dictionary
						jsonMergedData.put(key, factor.getJSONrawValue().get(key));
						
						// Check for the mergeable key
						if (isMergeableProperty(v, key))
						{
							// Save the merge info
							Map<String, Object> mergeMap = new HashMap<String, Object>();
							// Every factor must have a test, because mergeInfo records its
							// project, test and experiment IDs for each mergeable key.
							mergeMap.put("projectTypeID", factor.test.projectTypeId);
							mergeMap.put("factorID", factor.identifier);
							mergeMap.put("wtIdentifier", factor.wtIdentifier);
							mergeMap.put("property", key);
							mergeMap.put("projectID", factor.test.projectId);
							mergeMap.put("testID", factor.test.testId);
							mergeMap.put("experimentID", factor.test.experimentId);
							mergedFactor.mergeInfo.put(key, mergeMap);
						}
					}
					catch (JSONException jsonError)
					{
						// Show the issue
						jsonError.printStackTrace();
						
						// Merge failed
						return null;
					}
				}
			}
			
			// Save merged json data
			mergedFactor.rawValue = jsonMergedData;
			
			return mergedFactor;
		}
		
		// Return the value
		return null;
	}
	
	/**
	 * Get the merge info
	 * @return the merge info
	 */
	public Map<String, Map<String, Object>> getMergeInfo()
	{
		return mergeInfo;
	}
	
	/**
	 * Is Mergeable
	 * Return a Boolean based on whether the specified property name is mergeable.
	 * @param propertyName factor property name
	 * @return boolean true/false
	 */
	private static boolean isMergeableProperty(View v, String propertyName)
	{
		// Sanity check
		if (propertyName != null)
		{
			// Instantiate local variables
			ArrayList<String> mergeableList = new ArrayList<String>();
			
			// Add the string keypath to the array list
			mergeableList.add(kWTFactorKeyButtonText);
			mergeableList.add(kWTFactorKeyBackgroundColor);
			mergeableList.add(kWTFactorKeyFont);
			mergeableList.add(kWTFactorKeyTextColor);
			mergeableList.add(kWTFactorKeyButtonTextColor);
			mergeableList.add(kWTFactorKeyImage);
			mergeableList.add(kWTFactorKeyBackgroundImage);
			mergeableList.add(kWTFactorKeyBaseAttributes);
			mergeableList.add(kWTFactorKeyTextAlignment);
            mergeableList.add(kWTFactorKeyText);
            mergeableList.add(kWTFactorKeyPlaceholder);
			
			// Only buttons, text views and edit texts take merged properties
			if (v instanceof WTOptButton || v instanceof WTOptTextView || v instanceof WTOptEditText) {
				if(mergeableList.contains(propertyName)){
					return true;
				}
			}
		}
		
		//return the result
		return false;
	}
}
