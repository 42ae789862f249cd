/*
 * Groups six callbacks that each receive one CloudContent, so one implementer handles the delete,
 * new-folder, download, copy, file and folder actions together.
 */
package com.chinamobile.mcloudtv.interfaces;

import com.chinamobile.mcloudtv.bean.net.common.familycloud.CloudContent;

public interface OnOptionBtnClickListener {

    void onDeleteClick(CloudContent file);

    void onNewFolderClick(CloudContent file);

    void onDownloadClick(CloudContent file);

    void onCopytoClick(CloudContent file);

    void onFileClick(CloudContent file);

    void onFolderClick(CloudContent file);
}
