// Stand-in for the ZenviMex DLNA stack's RenderStatus (native DLNA part, not served): the renderer
// state handed to IDmrService.setRenderStatus.
package com.zenvimex.dlna.service;

public class RenderStatus {
}
