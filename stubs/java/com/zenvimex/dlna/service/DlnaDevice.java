// Stand-in for the ZenviMex DLNA stack's DlnaDevice (native DLNA part, not served): a media server
// or renderer the controller reports; the stand-in stack reports none.
package com.zenvimex.dlna.service;

public class DlnaDevice {
}
