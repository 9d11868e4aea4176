package com.jaltatia.smbcloudsdk;

/**
 * Changes the playback rate of 16-bit interleaved PCM: samples put in come out rate times fewer
 * (faster) or more (slower), by linear interpolation between neighbouring frames.
 */
public final class AudioProcessor {
    private static final float EPSILON = 0.0001f;

    private final int channels;
    private float rate = 1.0f;
    /** Input frames not yet consumed, one short per channel and frame. */
    private short[] input = new short[0];
    private int inputFrames;
    /** Fractional read position into input, in frames. */
    private double position;
    private short[] output = new short[0];
    private int outputShorts;

    public AudioProcessor(int sampleRate, int channels) {
        this.channels = Math.max(1, channels);
    }

    public static boolean approxEquals(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public void setRate(float rate) {
        if (rate > 0) {
            this.rate = rate;
        }
    }

    /**
     * Adds len bytes of little-endian 16-bit samples and converts what can be converted.
     */
    public void put(byte[] data, int len) {
        int shorts = len / 2;
        ensureInput((inputFrames * channels) + shorts);
        for (int i = 0; i < shorts; i++) {
            input[inputFrames * channels + i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
        }
        inputFrames += shorts / channels;
        process(false);
    }

    /**
     * Converts the input still held, up to its last frame.
     */
    public void flush() {
        process(true);
    }

    /**
     * The number of converted 16-bit samples (over all channels) waiting to be received.
     */
    public int numAvailable() {
        return outputShorts;
    }

    /**
     * Copies up to maxBytes of converted samples into out and returns the bytes copied.
     */
    public int receive(byte[] out, int maxBytes) {
        int shorts = Math.min(outputShorts, Math.min(maxBytes, out.length) / 2);
        for (int i = 0; i < shorts; i++) {
            out[2 * i] = (byte) output[i];
            out[2 * i + 1] = (byte) (output[i] >> 8);
        }
        System.arraycopy(output, shorts, output, 0, outputShorts - shorts);
        outputShorts -= shorts;
        return shorts * 2;
    }

    private void process(boolean drain) {
        int last = drain ? inputFrames : inputFrames - 1;
        while (position < last) {
            int frame = (int) position;
            double frac = position - frame;
            ensureOutput(outputShorts + channels);
            for (int c = 0; c < channels; c++) {
                int a = input[frame * channels + c];
                int b = frame + 1 < inputFrames ? input[(frame + 1) * channels + c] : a;
                output[outputShorts++] = (short) Math.round(a + (b - a) * frac);
            }
            position += rate;
        }
        int consumed = Math.min((int) position, inputFrames);
        System.arraycopy(input, consumed * channels, input, 0, (inputFrames - consumed) * channels);
        inputFrames -= consumed;
        position -= consumed;
    }

    private void ensureInput(int shorts) {
        if (input.length < shorts) {
            short[] grown = new short[Math.max(shorts, input.length * 2)];
            System.arraycopy(input, 0, grown, 0, inputFrames * channels);
            input = grown;
        }
    }

    private void ensureOutput(int shorts) {
        if (output.length < shorts) {
            short[] grown = new short[Math.max(shorts, output.length * 2)];
            System.arraycopy(output, 0, grown, 0, outputShorts);
            output = grown;
        }
    }
}
