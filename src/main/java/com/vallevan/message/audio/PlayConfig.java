/*
 * Describes one audio playback as an immutable set of public final fields: a source that is either
 * a file or a raw resource, a looping flag and a volume for each channel. Callers get a Builder
 * from fromFile or fromRawResource, which records the source and its type code. They may then
 * change the builder's public looping and volume fields before calling build, which copies every
 * builder field into the private constructor.
 */
package com.vallevan.message.audio;

import android.content.Context;

import androidx.annotation.FloatRange;
import androidx.annotation.RawRes;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放的配置
 */
public class PlayConfig {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * Type codes stored in type: STREAM marks a raw-resource source and FILE a file source.
     */
    private static final int STREAM = 2;
    private static final int FILE = 1;

    // 类型
    public final int type;
    public final Context context;
    @RawRes
    public final int rawResId;
    public final File file;
    // 开启无限循环
    public final boolean looping;
    // 左右声道音量，取值范围是0.0到1.0
    @FloatRange(from = 0.0, to = 1.0)
    public final float leftVolume;
    @FloatRange(from =  0.0, to = 1.0)
    public final float rightVolume;

    /**
     * Sets only file and type, so the built config keeps context null and rawResId 0.
     */
    public static Builder fromFile(File file) {
        Builder builder = new Builder();
        builder.file = file;
        builder.type = FILE;
        return builder;
    }

    /**
     * 使用raw的资源文件
     */
    public static Builder fromRawResource(Context context, @RawRes int rawResId) {
        // Sets context, resource id and type, and leaves file null.
        Builder builder = new Builder();
        builder.context = context;
        builder.rawResId = rawResId;
        builder.type = STREAM;
        return builder;
    }

    private PlayConfig(@Type int type, Context context, @RawRes int rawResId, File file, boolean looping,
                       float leftVolume, float rightVolume) {
        this.type = type;
        this.context = context;
        this.rawResId = rawResId;
        this.file = file;
        this.looping = looping;
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Defaults are full volume on both channels and no looping. build checks neither the volume
     * range nor the source, so a value outside 0.0 to 1.0 passes through unchanged.
     */
    public static class Builder {
        public int type;
        public Context context;
        @RawRes
        public int rawResId;
        public File file;
        public boolean looping;

        @FloatRange(from = 0.0, to = 1.0)
        public float leftVolume = 1.0f;
        @FloatRange(from = 0.0, to = 1.0)
        public float rightVolume = 1.0f;

        public PlayConfig build() {
            return new PlayConfig(type, context, rawResId, file, looping, leftVolume, rightVolume);
        }
    }
}
