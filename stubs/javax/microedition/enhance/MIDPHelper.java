// Stands in for the handset porting helper javax.microedition.enhance.MIDPHelper (not part of MIDP 2.0).
// Only c(Class, String) is called: the resource as a stream, null when absent.
package javax.microedition.enhance;

import java.io.InputStream;

public class MIDPHelper {

    public static InputStream c(Class cls, String path) {
        return cls.getResourceAsStream(path);
    }
}
