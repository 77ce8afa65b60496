// Stand-in for SiliCompressor (com.iceteck.silicompressorr), which the registry does not serve. A small
// working replacement of the one call the app makes: compressVideo writes a scaled-down copy of a video
// (H.264, at most 960 pixels on its long side, lower bit rate, sound copied as it is) into the given
// folder with Android's own MediaExtractor, MediaCodec and MediaMuxer, and returns the new file's path.
package com.iceteck.silicompressorr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

public class SiliCompressor {

    private static final String TAG = "SiliCompressorStandIn";

    /** The long side of the copy is at most this many pixels. */
    private static final int MAX_LONG_SIDE = 960;
    /** Bits per pixel per frame of the copy, and the most it may use per second. */
    private static final double BITS_PER_PIXEL = 0.08;
    private static final int MAX_BIT_RATE = 2_000_000;
    private static final String OUTPUT_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10_000;
    /** Gives up when the codecs make no progress for this long. */
    private static final long STALL_LIMIT_MS = 10_000;

    private static SiliCompressor instance;

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static synchronized SiliCompressor with(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new SiliCompressor(app);
        }
        return instance;
    }

    /**
     * Writes a scaled copy of the video into {@code destinationDir} and returns its path, or null when
     * the video cannot be read or encoded here (the reason goes to the log; a half-written copy is
     * removed). Runs for as long as the video takes to re-encode: call it off the main thread.
     *
     * @param videoFilePath a content:// or file:// URI, or a plain file path
     * @throws URISyntaxException when {@code videoFilePath} is not a well-formed URI
     */
    public String compressVideo(String videoFilePath, String destinationDir) throws URISyntaxException {
        new URI(videoFilePath); // rejects a malformed location before any work
        File dir = new File(destinationDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "Cannot create " + dir);
            return null;
        }
        File output = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try {
            new Transcoder(context, Uri.parse(videoFilePath), output).run();
            return output.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "Could not compress " + videoFilePath, e);
            output.delete();
            return null;
        }
    }

    /** One re-encoding of one video into one file. */
    private static final class Transcoder {
        private final Context context;
        private final Uri source;
        private final File output;

        private MediaExtractor videoExtractor;
        private MediaExtractor audioExtractor;
        private MediaCodec decoder;
        private MediaCodec encoder;
        private MediaMuxer muxer;
        private boolean muxerStarted;
        private int muxerVideoTrack = -1;
        private int muxerAudioTrack = -1;
        private MediaFormat audioFormat;
        private final MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();
        private boolean encoderDone;
        private long lastProgressMs;

        Transcoder(Context context, Uri source, File output) {
            this.context = context;
            this.source = source;
            this.output = output;
        }

        void run() throws IOException {
            try {
                transcode();
            } finally {
                release();
            }
        }

        private MediaExtractor openExtractor() throws IOException {
            MediaExtractor extractor = new MediaExtractor();
            String scheme = source.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                extractor.setDataSource(source.getPath());
            } else {
                extractor.setDataSource(context, source, null);
            }
            return extractor;
        }

        private static int findTrack(MediaExtractor extractor, String mimePrefix) {
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith(mimePrefix)) {
                    return i;
                }
            }
            return -1;
        }

        private int rotation() {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                String scheme = source.getScheme();
                if (scheme == null || "file".equals(scheme)) {
                    retriever.setDataSource(source.getPath());
                } else {
                    retriever.setDataSource(context, source);
                }
                String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                return value != null ? Integer.parseInt(value) : 0;
            } catch (RuntimeException e) {
                return 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }

        private static int intOf(MediaFormat format, String key, int fallback) {
            if (!format.containsKey(key)) {
                return fallback;
            }
            try {
                return format.getInteger(key);
            } catch (ClassCastException e) {
                return (int) format.getFloat(key);
            }
        }

        /** Even sizes, a multiple of 16, that keep the picture's shape with the long side capped. */
        private static int[] targetSize(int width, int height) {
            double scale = Math.min(1.0, (double) MAX_LONG_SIDE / Math.max(width, height));
            int w = Math.max(16, (int) Math.round(width * scale / 16.0) * 16);
            int h = Math.max(16, (int) Math.round(height * scale / 16.0) * 16);
            return new int[]{w, h};
        }

        private void transcode() throws IOException {
            videoExtractor = openExtractor();
            int videoTrack = findTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                throw new IOException("The file has no video track");
            }
            videoExtractor.selectTrack(videoTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            int frameRate = intOf(inputFormat, MediaFormat.KEY_FRAME_RATE, 30);
            int[] size = targetSize(width, height);

            audioExtractor = openExtractor();
            int audioTrack = findTrack(audioExtractor, "audio/");
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioFormat = audioExtractor.getTrackFormat(audioTrack);
            }

            int bitRate = (int) Math.min(MAX_BIT_RATE, size[0] * (double) size[1] * frameRate * BITS_PER_PIXEL);
            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, size[0], size[1]);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);

            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            decoder.start();
            encoder.start();

            muxer = new MediaMuxer(output.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation());

            transcodeVideo();
            copyAudio();
            muxer.stop();
            muxerStarted = false;
        }

        private void transcodeVideo() throws IOException {
            MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            lastProgressMs = System.currentTimeMillis();
            while (!encoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int size = buffer != null ? videoExtractor.readSampleData(buffer, 0) : -1;
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                        madeProgress();
                    }
                }
                if (!decoderDone) {
                    int index = decoder.dequeueOutputBuffer(decoderInfo, TIMEOUT_US);
                    if (index >= 0) {
                        boolean last = (decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (decoderInfo.size > 0) {
                            Image frame = decoder.getOutputImage(index);
                            if (frame == null) {
                                throw new IOException("The decoder gives no readable frames");
                            }
                            int encoderIndex = encoderInputIndex();
                            Image target = encoder.getInputImage(encoderIndex);
                            if (target == null) {
                                throw new IOException("The encoder takes no YUV frames");
                            }
                            scale(frame, target);
                            int bytes = target.getWidth() * target.getHeight() * 3 / 2;
                            frame.close();
                            encoder.queueInputBuffer(encoderIndex, 0, bytes, decoderInfo.presentationTimeUs, 0);
                        }
                        decoder.releaseOutputBuffer(index, false);
                        if (last) {
                            int encoderIndex = encoderInputIndex();
                            encoder.queueInputBuffer(encoderIndex, 0, 0, decoderInfo.presentationTimeUs,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            decoderDone = true;
                        }
                        madeProgress();
                    }
                }
                drainEncoder();
                if (System.currentTimeMillis() - lastProgressMs > STALL_LIMIT_MS) {
                    throw new IOException("The codecs stopped making progress");
                }
            }
        }

        private void madeProgress() {
            lastProgressMs = System.currentTimeMillis();
        }

        /** Waits for a free encoder input, emptying the encoder's output meanwhile so it can go on. */
        private int encoderInputIndex() throws IOException {
            long start = System.currentTimeMillis();
            while (true) {
                int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0) {
                    return index;
                }
                drainEncoder();
                if (System.currentTimeMillis() - start > STALL_LIMIT_MS) {
                    throw new IOException("The encoder takes no more input");
                }
            }
        }

        /** Moves whatever the encoder has finished into the file. */
        private void drainEncoder() throws IOException {
            while (!encoderDone) {
                int index = encoder.dequeueOutputBuffer(encoderInfo, 0);
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                }
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (muxerStarted) {
                        throw new IOException("The encoder changed its format twice");
                    }
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        muxerAudioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                    muxerStarted = true;
                    continue;
                }
                if (index < 0) {
                    continue; // output buffers changed: nothing to do with getOutputBuffer(index)
                }
                ByteBuffer data = encoder.getOutputBuffer(index);
                boolean config = (encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (data != null && encoderInfo.size > 0 && !config) {
                    if (!muxerStarted) {
                        throw new IOException("The encoder gave data before its format");
                    }
                    data.position(encoderInfo.offset);
                    data.limit(encoderInfo.offset + encoderInfo.size);
                    muxer.writeSampleData(muxerVideoTrack, data, encoderInfo);
                }
                encoder.releaseOutputBuffer(index, false);
                madeProgress();
                if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    encoderDone = true;
                }
            }
        }

        /** The sound is copied sample by sample, not re-encoded. */
        @SuppressLint("WrongConstant")
        private void copyAudio() {
            if (muxerAudioTrack < 0) {
                return;
            }
            int capacity = intOf(audioFormat, MediaFormat.KEY_MAX_INPUT_SIZE, 256 * 1024);
            ByteBuffer buffer = ByteBuffer.allocate(Math.max(capacity, 64 * 1024));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                int size = audioExtractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int flags = (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                info.set(0, size, audioExtractor.getSampleTime(), flags);
                muxer.writeSampleData(muxerAudioTrack, buffer, info);
                audioExtractor.advance();
            }
        }

        /** Nearest-neighbour scaling of each of the three YUV 4:2:0 planes. */
        private static void scale(Image from, Image to) {
            Image.Plane[] src = from.getPlanes();
            Image.Plane[] dst = to.getPlanes();
            android.graphics.Rect crop = from.getCropRect();
            int cropLeft = crop != null ? crop.left : 0;
            int cropTop = crop != null ? crop.top : 0;
            int cropWidth = crop != null ? crop.width() : from.getWidth();
            int cropHeight = crop != null ? crop.height() : from.getHeight();
            for (int p = 0; p < 3; p++) {
                int shift = p == 0 ? 0 : 1;
                int srcWidth = (cropWidth + shift) >> shift;
                int srcHeight = (cropHeight + shift) >> shift;
                int dstWidth = (to.getWidth() + shift) >> shift;
                int dstHeight = (to.getHeight() + shift) >> shift;
                ByteBuffer in = src[p].getBuffer().duplicate();
                ByteBuffer out = dst[p].getBuffer().duplicate();
                int inRow = src[p].getRowStride();
                int inPixel = src[p].getPixelStride();
                int outRow = dst[p].getRowStride();
                int outPixel = dst[p].getPixelStride();
                int origin = (cropTop >> shift) * inRow + (cropLeft >> shift) * inPixel;
                byte[] sourceRow = new byte[(srcWidth - 1) * inPixel + 1];
                byte[] targetRow = new byte[dstWidth];
                for (int y = 0; y < dstHeight; y++) {
                    int sy = (int) ((long) y * srcHeight / dstHeight);
                    in.position(origin + sy * inRow);
                    in.get(sourceRow, 0, sourceRow.length);
                    for (int x = 0; x < dstWidth; x++) {
                        int sx = (int) ((long) x * srcWidth / dstWidth);
                        targetRow[x] = sourceRow[sx * inPixel];
                    }
                    int rowStart = y * outRow;
                    if (outPixel == 1) {
                        out.position(rowStart);
                        out.put(targetRow, 0, dstWidth);
                    } else {
                        // interleaved chroma: write only this plane's bytes
                        for (int x = 0; x < dstWidth; x++) {
                            out.put(rowStart + x * outPixel, targetRow[x]);
                        }
                    }
                }
            }
        }

        private void release() {
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception ignored) {
                    // not started
                }
                decoder.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception ignored) {
                    // not started
                }
                encoder.release();
            }
            if (muxer != null) {
                if (muxerStarted) {
                    try {
                        muxer.stop();
                    } catch (Exception ignored) {
                        // the file is removed by the caller
                    }
                }
                try {
                    muxer.release();
                } catch (Exception ignored) {
                    // already released
                }
            }
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }
    }
}
