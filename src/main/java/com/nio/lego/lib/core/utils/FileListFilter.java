/*
 * FileFilter that passes each candidate file, with the stored list, to a FileUtils check whose
 * result decides acceptance: type 0 uses acceptFile and any other type uses acceptEntry.
 */
package com.nio.lego.lib.core.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public final class FileListFilter implements FileFilter {

    public final int type;
    public final List list;

    public FileListFilter(List list, int i) {
        this.type = i;
        this.list = list;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        int i = this.type;
        List list = this.list;
        switch (i) {
            case 0:
                return FileUtils.acceptFile(list, file);
            default:
                return FileUtils.acceptEntry(list, file);
        }
    }
}
