// In-process stand-in for the Tencent IM SDK (no messaging server here): one stored size of an image; its bytes are read from the file that was sent.
package com.tencent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final String path;
    private final long size;

    TIMImage(TIMImageType type, String uuid, String path) {
        this.type = type;
        this.uuid = uuid;
        this.path = path;
        this.size = new File(path).length();
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public long getSize() {
        return size;
    }

    public void getImage(TIMValueCallBack<byte[]> cb) {
        try {
            cb.onSuccess(Files.readAllBytes(new File(path).toPath()));
        } catch (IOException e) {
            cb.onError(TIMManager.ERR_IO, "image file can't be read: " + path);
        }
    }
}
