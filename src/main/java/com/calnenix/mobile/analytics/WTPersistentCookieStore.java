/*
 * Keeps HTTP cookies per URI in memory and mirrors them into a private SharedPreferences file so
 * they survive restarts. The constructor rebuilds the maps from three kinds of keys: one list of
 * Base64-encoded URIs, one list of Base64-encoded cookie names per URI keyed by the URI itself,
 * and one JSON cookie per key made of the prefix, the URI and the name. Expired cookies are
 * dropped right after loading. addCookie, removeCookie and removeAll change the maps, uriList and
 * the stored keys together and commit before returning. SerializableCookie wraps an HttpCookie
 * with an extra absolute expiry in milliseconds and turns it into JSON and back.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class WTPersistentCookieStore {
  private Context context;
  /**
   * In-memory cookies per URI string; the list held here is the same object get hands out, so
   * callers see later changes and can make their own.
   */
  private ConcurrentHashMap<String,List<SerializableCookie>> cookiesByUri;
  /**
   * Decoded cookie names per URI, filled together with cookiesByUri; removeExpiredCookies and
   * addCookie look up both by the same key and expect a names list wherever a cookie list exists.
   */
  private ConcurrentHashMap<String,List<String>> cookieNamesByUri;
  private SharedPreferences prefs;
  /**
   * Decoded URI strings in insertion order; encodeNames turns this list into the value stored
   * under URIS_KEY.
   */
  private List<String> uriList;
  /**
   * Last value read from or written to URIS_KEY; set to "" by removeAll.
   */
  private String encodedUris;
  
  private static final String PREFS_NAME = "WTOptimizeCookieStore";
  private static final String URIS_KEY = "WTOptimizeCookieURIs";
  /**
   * Cookie data keys are this prefix followed directly by the URI string and the cookie name, with
   * no separator between them.
   */
  private static final String COOKIE_KEY_PREFIX = "WTCookiePrefix";
  /**
   * Works as a separator because ':' never appears in Base64 output.
   */
  private static final String SEPARATOR = ":";

  protected WTPersistentCookieStore(Context contextIn) {
    prefs = null;
    context = null;
    cookiesByUri = null;
    cookieNamesByUri = null;
    uriList = null;
    encodedUris = null;
    
    prefs = contextIn.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE); 
    context = contextIn;
    
    // Recover cookies previously stored
    cookiesByUri = new ConcurrentHashMap<String, List<SerializableCookie>>();
    cookieNamesByUri = new ConcurrentHashMap<String, List<String>>();
    uriList = new ArrayList<String>();
    
    // Null when nothing was stored, in which case neither loading nor the expiry sweep runs.
    encodedUris = prefs.getString(URIS_KEY, null);
    if(!WTOptStringUtils.isEmpty(encodedUris)) {
      // encodeNames ends every piece with SEPARATOR, so the split also yields a trailing empty
      // piece; it decodes to an empty string and is passed over by the check below.
      String[] uris = TextUtils.split(encodedUris, SEPARATOR);
      
      for (String uri : uris) {
        // Decoding with DEFAULT accepts the newline that DEFAULT encoding appends.
        String tmp = new String(Base64.decode(uri.getBytes(), Base64.DEFAULT));
        if (!WTOptStringUtils.isEmpty(tmp)) {
          // A URI stored twice is loaded once.
          if (!uriList.contains(tmp)) {
            uriList.add(tmp);
            // Recover the cookies for this URI
            String serializedNames = prefs.getString(tmp, null);
            // A URI with no stored names stays in uriList but gets no entry in either map.
            if(!WTOptStringUtils.isEmpty(serializedNames)) {
              String[] names = TextUtils.split(serializedNames, SEPARATOR);
              List<String> namesOut = new ArrayList<String>();
              for (String name : names) {
                if (!WTOptStringUtils.isEmpty(name)) {
                  String decodedName = new String(Base64.decode(name.getBytes(), Base64.DEFAULT));
                  if (!namesOut.contains(decodedName)) {
                    namesOut.add(decodedName);
                  }
                }
              }
              cookieNamesByUri.put(tmp, namesOut);
              // Convert each cookie name into the actual cookie
              List<SerializableCookie> cookies = new ArrayList<SerializableCookie>();
              for (String cookieName : namesOut) {
                // Same key layout addCookie writes, so a name only finds its data while the URI
                // string is unchanged.
                String cookieKey = COOKIE_KEY_PREFIX + tmp + cookieName;
                if (!WTOptStringUtils.isEmpty(cookieKey)) {
                  String serializedCookie = prefs.getString(cookieKey, null);
                  if (!WTOptStringUtils.isEmpty(serializedCookie)) {
                    // A cookie whose stored JSON lacks the expire field keeps expire at -1 and is
                    // removed by the sweep below.
                    SerializableCookie cookie = decodeCookie(serializedCookie);
                    if (cookie != null) {
                      cookies.add(cookie);
                    }
                  }
                }
              }
              // Holds only the cookies that decoded; a name whose data key was missing stays in
              // cookieNamesByUri.
              cookiesByUri.put(tmp, cookies);
            }
          }
        }
      }

      // Clean out cookies that have expired
      Date now = new Date();
      // The sweep runs once, on the maps just loaded, and writes its removals back to the
      // preferences.
      removeExpiredCookies(now); 
    }
  }

  /**
   * Drops each cookie that HttpCookie reports as expired from its max-age, or whose own expire
   * time in ms is before compareDate, from the cookie list, the name list and its data key, then
   * commits and returns whether any went. Example: with compareDate at 1000 ms, a cookie with
   * expire 999 goes, one with 1001 stays unless its max-age says otherwise, and one with -1 goes.
   */
  private boolean removeExpiredCookies(Date compareDate) {
    SharedPreferences.Editor editor = prefs.edit();
    boolean removedAtLeastOne = false;
    List<SerializableCookie> cookies;
    List<String> names;
    // Go through each URI
    for (Map.Entry<String, List<SerializableCookie>> entry : cookiesByUri.entrySet()) {
      String uri = entry.getKey();
      cookies = entry.getValue();
      // The same list object held in cookieNamesByUri, so the removals below change the map
      // directly.
      names = cookieNamesByUri.get(uri);
      // Go through each cookie for that URI
      Iterator<SerializableCookie> iterator = cookies.iterator();
      while (iterator.hasNext()) {
        SerializableCookie cookie = iterator.next();
        // First test uses the max-age kept inside the HttpCookie.
        if(cookie.getCookie().hasExpired()){
          removedAtLeastOne = true;
          // Time to remove this one
          iterator.remove();
          names.remove(cookie.getName());
          editor.remove(COOKIE_KEY_PREFIX + uri + cookie.getName());
        } else if (cookie.getExpire() < compareDate.getTime()) {
          removedAtLeastOne = true;
          // Time to remove this one
          iterator.remove();
          names.remove(cookie.getName());
          editor.remove(COOKIE_KEY_PREFIX + uri + cookie.getName());
        }
      }

      // Once anything was removed, rewrite the shared pref for this URI
      if (removedAtLeastOne) {
        String updatedNames = encodeNames(names);
        if (WTOptStringUtils.isEmpty(updatedNames)) {
          // No cookies left for this URI, remove the URI key
          editor.remove(uri);
        } else {
          editor.putString(uri, updatedNames);
        }
      }
    }

    // commit writes synchronously, and an edit with no changes is committed too.
    editor.commit();
    
    return removedAtLeastOne;
  }


  /**
   * Stores or replaces a cookie under the URI's toString form, matching by name only. Known URI
   * and known name: the old object is swapped for the new one, which moves to the end of the list,
   * and the name list stays as is. Known URI and new name: the name is appended and that URI's
   * name list rewritten. New URI: both lists are created, the URI is appended to uriList and
   * URIS_KEY is rewritten. In every case the cookie's JSON is written and the edit committed.
   */
  protected synchronized void addCookie(URI uri, SerializableCookie aCookie) {
    String uriAsString = uri.toString();
    SharedPreferences.Editor editor = prefs.edit();
    // new cookie for current uri?
    if (cookiesByUri.containsKey(uriAsString)) {
      List<SerializableCookie> cookies = cookiesByUri.get(uriAsString);
      boolean nameAlreadyStored = false;
      // Check if the name already exists, if it does this is an update for that URI
      for (SerializableCookie cookie : cookies) {
        if (cookie.getName().equals(aCookie.getName())) {
          nameAlreadyStored = true;
          // The list is changed inside the for-each, but break follows at once, so the iterator is
          // not advanced again and no ConcurrentModificationException is thrown.
          cookies.remove(cookie);
          cookies.add(aCookie);
          break;
        }
      }

      if (!nameAlreadyStored) {
        // Unique cookie for current uri, add it
        List<String> names = cookieNamesByUri.get(uriAsString);
        names.add(aCookie.getName());
        editor.putString(uriAsString, encodeNames(names));
        cookies.add(aCookie);
      }
    }
    else {
      List<SerializableCookie> cookies = new ArrayList<SerializableCookie>();
      cookies.add(aCookie);
      cookiesByUri.put(uriAsString, cookies);
      List<String> names = new ArrayList<String>();
      names.add(aCookie.getName());
      uriList.add(uriAsString);
      cookieNamesByUri.put(uriAsString, names);
      encodedUris = encodeNames(uriList);
      editor.putString(URIS_KEY, encodedUris);
      editor.putString(uriAsString, encodeNames(names));
    }

    // Store the data for this cookie
    editor.putString(COOKIE_KEY_PREFIX + uriAsString + aCookie.getName(), serializeCookie(aCookie));
    editor.commit();
  }

  /**
   * Returns the store's own list for the URI, not a copy, so a caller's changes reach memory
   * without being written to the preferences; null for a null or unknown URI.
   */
  protected synchronized List<SerializableCookie> get(URI uri) {
    if (uri == null){
      return null;
    }
    List<SerializableCookie> result = null;
    String uriAsString = uri.toString();
    List<SerializableCookie> cookies = cookiesByUri.get(uriAsString);
    result = cookies;
    return result;
  }

  /**
   * Gathers every URI's cookies into a new list, or returns null when the map has no entries; a
   * map whose entries all hold empty lists gives an empty list instead. Not synchronized; it
   * iterates the ConcurrentHashMap directly.
   */
  protected List<SerializableCookie> getCookies() {
    List<SerializableCookie> cookies;

    if (cookiesByUri.size() <= 0) {
      cookies = null;
    }
    else {
      cookies = new ArrayList<SerializableCookie>();
      for (Map.Entry<String, List<SerializableCookie>> entry : cookiesByUri.entrySet()) {
        cookies.addAll(entry.getValue());
      }
    }

    return cookies;
  }

  /**
   * Builds URI objects from uriList in stored order; a string URI.create rejects is logged and
   * left out, so the result can be shorter than uriList.
   */
  protected synchronized List<URI> getURIs() {
    List<URI> uris = new ArrayList<URI>();
    for (String uri: uriList) {
      try {
        URI newURI = URI.create(uri);
        uris.add(newURI);
      } catch (IllegalArgumentException e) {
        OptLogger.e("Error creating URI  from " + uri, e);
      }
    }
    
    return uris;
  }

  /**
   * Removes the stored cookie whose name equals the given one under that URI. When this leaves the
   * URI with no names and no cookies, the URI leaves both maps, uriList and URIS_KEY; otherwise
   * its name list is rewritten. The data key is removed and the edit committed even when no match
   * was found, and true is returned in every case.
   */
  protected synchronized boolean removeCookie(URI uri, SerializableCookie cookie) {
    String uriAsString = uri.toString();
    SharedPreferences.Editor editor = prefs.edit();
    if (cookiesByUri.containsKey(uriAsString)) {
      List<SerializableCookie> cookies = cookiesByUri.get(uriAsString);
      boolean found = false;
      for (SerializableCookie dbCookie : cookies) {
        if (dbCookie.getName().equals(cookie.getName())) {
          found = true;
          cookies.remove(dbCookie);
          break;
        }
      }  
      
      if (found) {
        List<String> names = cookieNamesByUri.get(uriAsString);
        names.remove(cookie.getName());
        if (names.size() == 0 && cookies.size() == 0) {
          // All done with this URI
          cookieNamesByUri.remove(uriAsString);
          cookiesByUri.remove(uriAsString);
          uriList.remove(uriAsString);
          encodedUris = encodeNames(uriList);
          editor.putString(URIS_KEY, encodedUris);
          editor.remove(uriAsString);
        } else {
          editor.putString(uriAsString, encodeNames(names));
        }
      }
    }

    // get rid of the cookie and commit the changes
    editor.remove(COOKIE_KEY_PREFIX + uriAsString + cookie.getName());
    editor.commit();

    return true;
  }

  /**
   * Removes the data keys and name-list key of each URI in uriList, then URIS_KEY, and empties all
   * in-memory state; returns true.
   */
  protected synchronized boolean removeAll() {
    SharedPreferences.Editor editor = prefs.edit();
    // Remove all the uris and cookie data
    for (String uriKey : uriList) {
      // Remove the cookie names stored per uri
      List<String> names = cookieNamesByUri.get(uriKey);
      // A URI in uriList without a names entry, one loaded with no stored names, only has its
      // name-list key removed.
      for (String name : names != null ? names : new ArrayList<String>()) {
        // Remove the cookie data itself
        editor.remove(COOKIE_KEY_PREFIX + uriKey + name);
      }

      // Remove the cookie names list for the uri
      editor.remove(uriKey);
    }

    // remove the uris and all the stored data
    uriList.clear();
    cookiesByUri.clear();
    cookieNamesByUri.clear();
    
    // Empty string rather than null, the same value encodeNames gives for an empty list.
    encodedUris = "";
    editor.remove(URIS_KEY);
    editor.commit();
    return true;
  }

  /**
   * The stored form is the JSON from SerializableCookie.toString; null in gives null out.
   */
  private String serializeCookie(SerializableCookie cookie) {    
    return cookie == null ? null : cookie.toString();
  }

  /**
   * When the JSON cannot be parsed the returned cookie wraps no HttpCookie, since the JSON
   * constructor logs the error instead of throwing.
   */
  private SerializableCookie decodeCookie(String cookieStr) {
    return new SerializableCookie(cookieStr);
  }

  /**
   * Base64-encodes each string with DEFAULT flags and ends each piece with ':'; an empty list
   * gives "". Example: ["a","b"] gives "YQ==\n:Yg==\n:", because DEFAULT adds a newline after each
   * encoding.
   */
  private String encodeNames(List<String> names) {
    String encoded = "";

    for (String name : names) {
      encoded += new String(Base64.encode(name.getBytes(), Base64.DEFAULT)) + SEPARATOR;
    }

    return encoded;
  }

  /**
   * Wraps an HttpCookie together with expire, an absolute time in ms that HttpCookie does not hold
   * itself, where -1 means unset. JSON through toString and the string constructor is the form the
   * store keeps in its preferences, while writeObject and readObject handle Java serialization.
   * Both forms carry the same twelve fields.
   */
  protected class SerializableCookie implements Serializable {
    private HttpCookie realCookie = null;
    private long expire = -1;
    /**
     * JSON keys shared by toString and the string constructor; renaming one stops cookies already
     * stored from being read back.
     */
    private final String NAME = "name";
    private final String VALUE = "value";
    private final String COMMENT = "comment";
    private final String COMMENT_URL = "commentURL";
    private final String DISCARD = "discard";
    private final String DOMAIN = "domain";
    private final String MAX_AGE = "maxAge";
    private final String PATH = "path";
    private final String PORT_LIST = "portList" ;
    private final String SECURE = "secure";
    private final String VERSION = "version";
    private final String EXPIRE = "expire";
    

    
    /**
     * Initializes this cookie.
     *
     * @param name
     * the cookie's name
     * @param value
     * the cookie's value
     */
    protected SerializableCookie(String name, String value) {
      realCookie = new HttpCookie(name, value);
    }

    /**
     * Initialize with a real HttpCookie.
     */
    protected SerializableCookie(HttpCookie cookie) {
      realCookie = cookie;
    }

    /**
     * Rebuilds a cookie from the JSON written by toString. Name and value fall back to "" when
     * absent. Comment, comment URL, domain, path and port list stay null when absent. The other
     * fields are required, and the first missing one ends parsing. Fields set
     * before it stay, and expire stays -1.
     */
    protected SerializableCookie(String jsonObj) {
      try {
        JSONObject jsonObject = JSONObjectInstrumentation.init(jsonObj);
        String name = jsonObject.optString(NAME);
        String value = jsonObject.optString(VALUE);
        realCookie = new HttpCookie(name, value);
        // optString with a null fallback matters because toString's put with a null value leaves
        // the key out, so a null field comes back as null rather than as text.
        realCookie.setComment(jsonObject.optString(COMMENT, null));
        realCookie.setCommentURL(jsonObject.optString(COMMENT_URL, null));
        realCookie.setDiscard(jsonObject.getBoolean(DISCARD));
        realCookie.setDomain(jsonObject.optString(DOMAIN, null));
        realCookie.setMaxAge(jsonObject.getLong(MAX_AGE));
        realCookie.setPath(jsonObject.optString(PATH, null));
        realCookie.setPortlist(jsonObject.optString(PORT_LIST, null));
        realCookie.setSecure(jsonObject.getBoolean(SECURE));
        realCookie.setVersion(jsonObject.getInt(VERSION));
        expire = jsonObject.getLong(EXPIRE);
      }
      catch(JSONException e){
        OptLogger.e("SerializableCookie exception:" + e.getMessage());
      }
    }


    protected HttpCookie getCookie(){
      return realCookie;
    }


    /**
     * @return the cookie comment
     */
    protected String getComment() {
      return realCookie.getComment();
    }

    /**
     * @param string
     * the comment to set
     */
    protected void setComment(String string) {
      realCookie.setComment(string);
    }

    /**
     * @return the comment URL
     */
    protected String getCommentURL() {
      return realCookie.getCommentURL();
    }

    /**
     * @param string
     * the commentURL to set
     */
    protected void setCommentURL(String string) {
      realCookie.setCommentURL(string);
    }

    /**
     * @return the discard flag
     */
    protected boolean getDiscard() {
      return realCookie.getDiscard();
    }

    /**
     * @param b
     * indicate to discard or not
     */
    protected void setDiscard(boolean b) {
      realCookie.setDiscard(b);
    }

    /**
     * @return the cookie domain
     */
    protected String getDomain() {
      return realCookie.getDomain();
    }

    /**
     * @param string
     * the cookie domain
     */
    protected void setDomain(String string) {
      realCookie.setDomain(string);
    }

    /**
     * @return the expiration date.
     */
    protected long getExpire() {
      return expire;
    }

    /**
     * @param expire
     * The expiration date to set.
     */
    protected void setExpire(long expire) {
      // Also sets the HttpCookie max-age to the seconds left from now, truncated toward zero: an
      // expire 90 500 ms ahead gives 90, and one already past gives a negative value.
      this.expire = expire;
      long now = new Date().getTime();
      realCookie.setMaxAge((expire - now)/1000);
    }

    /**
     * @return the cookie name
     */
    protected String getName() {
      return realCookie.getName();
    }


    /**
     * @return the path
     */
    protected String getPath() {
      return realCookie.getPath();
    }

    /**
     * @param string
     * the path
     */
    protected void setPath(String string) {
      realCookie.setPath(string);
    }

    /**
     * @return the portlist
     */
    protected String getPortlist() {
      return realCookie.getPortlist();
    }

    /**
     * @param string
     * the portlist
     */
    protected void setPortlist(String string) {
      realCookie.setPortlist(string);
    }

    /**
     * @return the secure flag
     */
    protected boolean getSecure() {
      return realCookie.getSecure();
    }

    /**
     * @param b
     * indicate to set the cookie secure or not
     */
    protected void setSecure(boolean b) {
      realCookie.setSecure(b);
    }

    /**
     * @return the version of this cookie
     */
    protected int getVersion() {
      return realCookie.getVersion();
    }

    /**
     * @param i
     * the version to set
     */
    protected void setSecure(int i) {
      // Sets the wrapped cookie's version; the overload taking a boolean sets the secure flag.
      realCookie.setVersion(i);
    }

    /**
     * @return the cookie value
     */
    protected String getValue() {
      return realCookie.getValue();
    }

    /**
     * @param string
     * the value to set
     */
    protected void setValue(String string) {
      realCookie.setValue(string);
    }

    /**
     * Returns {@code true} iff the {@code expires} date of this cookie has
     * passed.
     */
    protected boolean hasExpired() {
      // True when expire is at or before now, so an unset expire of -1 counts as expired; max-age
      // is not consulted here.
      boolean isExpired = true;
      Date now = new Date();
      if(expire > now.getTime()){
        isExpired = false;
      }
      return isExpired;
    }

    @Override
    public String toString(){
      JSONObject jsonObject = new JSONObject();

      String jsonString = null;
      try{
        jsonObject.put(NAME, realCookie.getName());
        jsonObject.put(VALUE, realCookie.getValue());
        jsonObject.put(COMMENT, realCookie.getComment());
        jsonObject.put(COMMENT_URL, realCookie.getCommentURL());
        jsonObject.put(DISCARD, realCookie.getDiscard());
        jsonObject.put(DOMAIN, realCookie.getDomain());
        jsonObject.put(MAX_AGE, realCookie.getMaxAge());
        jsonObject.put(PATH, realCookie.getPath());
        jsonObject.put(PORT_LIST, realCookie.getPortlist());
        jsonObject.put(SECURE, realCookie.getSecure());
        jsonObject.put(VERSION, realCookie.getVersion());
        jsonObject.put(EXPIRE, expire);
        if(jsonObject instanceof JSONObject){
          jsonString = JSONObjectInstrumentation.toString(jsonObject);
        }
        else{
          jsonString = jsonObject.toString();
        }
      }
      catch(JSONException e){
        OptLogger.e("SerializableCookie.toString exception:" + e.getMessage());
      }
      // Null when a put threw, and serializeCookie hands that null on as the value to store.
      return jsonString;
    }

    /**
     * Writes the fields in a fixed order that readObject has to mirror exactly, with no default
     * field data. A null cookie throws IOException before anything is written.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
      if(realCookie == null){
        OptLogger.e("Serialize cookie exception: cookie is null");
        throw new IOException("The cookie is null!");
      }

      out.writeObject(realCookie.getName());
      out.writeObject(realCookie.getValue());
      out.writeObject(realCookie.getComment());
      out.writeObject(realCookie.getCommentURL());
      out.writeBoolean(realCookie.getDiscard());
      out.writeObject(realCookie.getDomain());
      out.writeLong(realCookie.getMaxAge());
      out.writeObject(realCookie.getPath());
      out.writeObject(realCookie.getPortlist());
      out.writeBoolean(realCookie.getSecure());
      out.writeInt(realCookie.getVersion());
      out.writeLong(expire);
    }

    /**
     * Reads in the same order writeObject wrote; reordering either side misreads every field after
     * the change.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
      String name = (String) in.readObject();
      String value = (String) in.readObject();
      realCookie = new HttpCookie(name, value);
      realCookie.setComment((String) in.readObject());
      realCookie.setCommentURL((String) in.readObject());
      realCookie.setDiscard(in.readBoolean());
      realCookie.setDomain((String) in.readObject());
      realCookie.setMaxAge(in.readLong());
      realCookie.setPath((String) in.readObject());
      realCookie.setPortlist((String) in.readObject());
      realCookie.setSecure(in.readBoolean());
      realCookie.setVersion(in.readInt());
      expire = in.readLong();
    }
  }
}
