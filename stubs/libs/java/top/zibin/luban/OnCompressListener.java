// Stand-in for Luban (top.zibin.luban.OnCompressListener): the callbacks of one compression, all
// called on the main thread by the Luban stand-in.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
