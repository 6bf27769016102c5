// Stand-in for libpag's PAGComposition (com.tencent.tav:libpag): its native renderer has no host build.
package org.libpag;

public class PAGComposition {
}
