// Stand-in for the JDK 6 com.sun.script Rhino engine (not served): hands on to rhino-js-engine's RhinoScriptEngine.
package com.sun.script.javascript;

public class RhinoScriptEngine extends com.sun.phobos.script.javascript.RhinoScriptEngine {
}
