package org.opencv.matcher;

import android.content.Context;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.entity.ConfigEntity;
import org.opencv.entity.MatchResultEntity;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

/**
 * Looks for one template picture (the TV logo of a ConfigEntity) in camera frames with
 * Imgproc.matchTemplate, trying it at several sizes because the TV appears at any distance.
 */
public class TemplateMatcher {
    static {
        OpenCVLoader.initDebug();
    }

    /** Lowest normalized correlation that counts as a hit. */
    static final float MIN_SCORE = 0.6f;
    /** Template widths tried, as parts of the frame width. */
    private static final double[] WIDTH_SHARES = {0.5, 0.35, 0.25, 0.15};

    private final ConfigEntity config;
    private Mat template;

    public TemplateMatcher(ConfigEntity config, Context context) {
        this.config = config;
        Mat gray = Imgcodecs.imread(config.getFilePath(), Imgcodecs.IMREAD_GRAYSCALE);
        // An unreadable file leaves template null, so match then returns a result carrying only
        // the id.
        if (!gray.empty()) {
            template = gray;
        }
    }

    /**
     * Ratio is the best correlation found when it reaches the threshold (the config's ratio, at
     * least MIN_SCORE), otherwise 0; point count is the number of sizes that reached it.
     */
    public synchronized MatchResultEntity match(Mat frame) {
        MatchResultEntity result = new MatchResultEntity();
        result.setId(config.getId());
        if (template == null || frame == null || frame.empty()) {
            return result;
        }
        Mat gray = new Mat();
        // Four channels are taken as RGBA; any other count is converted as RGB.
        Imgproc.cvtColor(frame, gray, frame.channels() == 4 ? Imgproc.COLOR_RGBA2GRAY : Imgproc.COLOR_RGB2GRAY);
        // The config's ratio can only raise the threshold, never lower it below MIN_SCORE.
        float required = Math.max(MIN_SCORE, config.getMatchesRatio());
        double best = 0;
        int hits = 0;
        Mat scaled = new Mat();
        Mat scores = new Mat();
        for (double share : WIDTH_SHARES) {
            int w = (int) (gray.cols() * share);
            // The height keeps the template's aspect ratio: with a 640-wide frame and share 0.25,
            // w is 160, and a 200x100 template gives h 80.
            int h = (int) (w * (double) template.rows() / template.cols());
            // matchTemplate needs a template no larger than the image; w is at most half the frame
            // width, so only the height can overflow. Sizes under 8 pixels are skipped as well.
            if (w < 8 || h < 8 || h >= gray.rows()) {
                continue;
            }
            Imgproc.resize(template, scaled, new Size(w, h));
            Imgproc.matchTemplate(gray, scaled, scores, Imgproc.TM_CCOEFF_NORMED);
            double score = Core.minMaxLoc(scores).maxVal;
            if (score >= required) {
                hits++;
            }
            // The best score is kept even below the threshold, but it is only reported when some
            // size reached it.
            best = Math.max(best, score);
        }
        gray.release();
        scaled.release();
        scores.release();
        if (hits > 0) {
            result.setMatchesPointCount(hits);
            result.setMatchesRatio((float) best);
        }
        return result;
    }
}
