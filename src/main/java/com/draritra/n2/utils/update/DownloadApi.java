package com.draritra.n2.utils.update;

import h.a.i_2;

import j.ad;

import l.c.f_2;
import l.c.w;
import l.c.x;

public interface DownloadApi {

    /**
     * 下载使用检测更新链接的地址
     */
    @f_2
    @w
    i_2<ad> downloadFile(@x String fileUrl);



}
