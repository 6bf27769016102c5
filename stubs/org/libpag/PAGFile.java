// Stand-in for libpag's PAGFile (com.tencent.tav:libpag): its native decoder has no host build. Load opens the
// asset and gives null when it is missing, as libpag does; nothing is decoded.
package org.libpag;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class PAGFile extends PAGComposition {
    public static PAGFile Load(AssetManager manager, String path) {
        try (InputStream in = manager.open(path)) {
            return new PAGFile();
        } catch (IOException e) {
            return null;
        }
    }
}
