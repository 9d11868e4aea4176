/*
 * Rules of an inspection evaluation over its item tree (top categories, their children, and the
 * scored items whose itemType is "0"): the score of a record, what must be filled before it is
 * submitted (every item when the model asks for a full submit, evidence when the model asks for
 * it), the record body sent to the server, and the cache files an evaluation leaves behind.
 * An item's answer is isQualified: "1" qualified (scorePass), "0" unqualified (scoreFail), "2"
 * improper (scoreImproper); anything else is not answered yet. A model's needFullSubmit "1" asks
 * for every item; its needEvidence "2" asks for a picture on every answer, "0" on unqualified ones.
 */
package com.galviren.yqm.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.galviren.yqm.R;
import com.galviren.yqm.net.body.CaptureImageBody;
import com.galviren.yqm.net.body.SaveRecordBody;
import com.galviren.yqm.net.result.EvaluationResult;
import com.galviren.yqm.net.result.ModelItemDetailResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class EvaluationUtils {

    private EvaluationUtils() {
    }

    /** Whether the node is an item that takes an answer (not a category). */
    public static boolean isScoredItem(EvaluationResult result) {
        return "0".equals(result.getItemType());
    }

    /** Whether the item holds an answer. */
    public static boolean isAnswered(EvaluationResult result) {
        String q = result.isQualified();
        return "0".equals(q) || "1".equals(q) || "2".equals(q);
    }

    /** Adds the scored items under (and including) each node of the list, in tree order. */
    public static void collectOneLevelProblems(List<EvaluationResult> list, List<EvaluationResult> out) {
        if (list == null) {
            return;
        }
        for (EvaluationResult result : list) {
            if (isScoredItem(result)) {
                out.add(result);
            }
            collectOneLevelProblems(result.getChildren(), out);
        }
    }

    /** The tabs of the top bar: the roots of the model's item tree. */
    public static ArrayList<EvaluationResult> extractTopLevelTabs(List<EvaluationResult> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The second row of tabs under a top-level tab: its children. */
    public static List<EvaluationResult> extractSecondLevelTabs(EvaluationResult topLevel) {
        return topLevel == null || topLevel.getChildren() == null ? new ArrayList<>() : topLevel.getChildren();
    }

    /** The node of the tree whose children hold the result, or null when it is a root. */
    public static EvaluationResult findParent(List<EvaluationResult> tree, EvaluationResult result) {
        if (tree == null) {
            return null;
        }
        for (EvaluationResult node : tree) {
            if (node.getChildren() != null && node.getChildren().contains(result)) {
                return node;
            }
            EvaluationResult found = findParent(node.getChildren(), result);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The row of the *2 scoring lists (each row a scored item) that shows the item: the item
     * itself, or for a category its first scored item; null when it holds none.
     */
    public static EvaluationResult findResultByItem(EvaluationResult item) {
        List<EvaluationResult> items = new ArrayList<>();
        List<EvaluationResult> nodes = new ArrayList<>();
        nodes.add(item);
        collectOneLevelProblems(nodes, items);
        return items.isEmpty() ? null : items.get(0);
    }

    /** The score the rows (each a scored item) earn together. */
    public static float sumScore(List<EvaluationResult> rows) {
        float score = 0f;
        for (EvaluationResult row : rows) {
            if (isScoredItem(row)) {
                score += itemScore(row);
            }
        }
        return score;
    }

    private static List<EvaluationResult> scoredItems(List<EvaluationResult> list) {
        List<EvaluationResult> items = new ArrayList<>();
        collectOneLevelProblems(list, items);
        return items;
    }

    /** The score an answered item earns; an unanswered item earns nothing. */
    public static float itemScore(EvaluationResult result) {
        switch (result.isQualified()) {
            case "1":
                return result.getScorePass();
            case "0":
                return result.getScoreFail();
            case "2":
                return result.getScoreImproper();
            default:
                return 0f;
        }
    }

    /** The record's score: the sum over the answered items of the tree. */
    public static float calculateScore(List<EvaluationResult> list) {
        float score = 0f;
        for (EvaluationResult item : scoredItems(list)) {
            score += itemScore(item);
        }
        return score;
    }

    /** How many items of the tree hold an answer. */
    public static int countFinished(List<EvaluationResult> list) {
        int count = 0;
        for (EvaluationResult item : scoredItems(list)) {
            if (isAnswered(item)) {
                count++;
            }
        }
        return count;
    }

    /** Whether the model wants a picture for this item's answer and the item has none. */
    public static boolean lacksEvidence(EvaluationResult item, ModelItemDetailResult.ModelBean model) {
        if (model == null || !isAnswered(item)) {
            return false;
        }
        boolean wanted = "2".equals(model.getNeedEvidence())
                || "0".equals(model.getNeedEvidence()) && "0".equals(item.isQualified());
        if (!wanted) {
            return false;
        }
        // The capture list may end with the "add" placeholder, which has no path.
        for (CaptureImageBody capture : item.getCaptureList()) {
            if (!TextUtils.isEmpty(capture.getImagePath())) {
                return false;
            }
        }
        return item.getAttachList() == null || item.getAttachList().isEmpty();
    }

    /**
     * Checks one item and keeps the first error: previous is -1 or the message already found.
     * Returns -1 when nothing stops the submit, else the message's string resource.
     */
    public static int validateEvaluation(EvaluationResult item, ModelItemDetailResult.ModelBean model, int previous) {
        if (previous != -1) {
            return previous;
        }
        if (!isAnswered(item) && model != null && "1".equals(model.getNeedFullSubmit())) {
            return R.string.eval_tip_unscored;
        }
        if (lacksEvidence(item, model)) {
            return R.string.eval_tip_evidence;
        }
        return -1;
    }

    /**
     * Whether the record may be submitted: -1 when it may, else the string resource saying why not
     * (nothing answered, a required item unanswered, a required picture missing).
     */
    public static int validateResults(List<EvaluationResult> list, ModelItemDetailResult.ModelBean model) {
        List<EvaluationResult> items = scoredItems(list);
        if (countFinished(list) == 0) {
            return R.string.evaluation_0;
        }
        int error = -1;
        for (EvaluationResult item : items) {
            error = validateEvaluation(item, model, error);
        }
        return error;
    }

    /** Whether the submit button stays off. */
    public static boolean isSubmitBlocked(List<EvaluationResult> list, ModelItemDetailResult.ModelBean model) {
        return validateResults(list, model) != -1;
    }

    /**
     * The first row of the list (each row a scored item) left unanswered where the model asks for
     * a full submit: {row, message}, or {-1, 0}.
     */
    public static int[] findFirstIssue(List<EvaluationResult> rows, ModelItemDetailResult.ModelBean model) {
        for (int i = 0; i < rows.size(); i++) {
            EvaluationResult row = rows.get(i);
            if (isScoredItem(row) && !isAnswered(row) && model != null && "1".equals(model.getNeedFullSubmit())) {
                return new int[]{i, R.string.eval_tip_unscored};
            }
        }
        return new int[]{-1, 0};
    }

    /** The first row whose answer lacks the picture the model asks for: {row, message}, or {-1, 0}. */
    public static int[] findFirstMissing(List<EvaluationResult> rows, ModelItemDetailResult.ModelBean model) {
        for (int i = 0; i < rows.size(); i++) {
            if (lacksEvidence(rows.get(i), model)) {
                return new int[]{i, R.string.eval_tip_evidence};
            }
        }
        return new int[]{-1, 0};
    }

    /** The ids of the items answered unqualified. */
    public static ArrayList<String> getProblemItemIds(List<EvaluationResult> list) {
        ArrayList<String> ids = new ArrayList<>();
        for (EvaluationResult item : scoredItems(list)) {
            if ("0".equals(item.isQualified())) {
                ids.add(item.getEvaluationItemId());
            }
        }
        return ids;
    }

    /** The names of the items answered unqualified, as the problem list shows them. */
    public static ArrayList<String> getProblemItemNames(List<EvaluationResult> list) {
        ArrayList<String> names = new ArrayList<>();
        for (EvaluationResult item : scoredItems(list)) {
            if ("0".equals(item.isQualified())) {
                names.add(item.getItemName());
            }
        }
        return names;
    }

    /** The items answered unqualified, as a record lists them (itemIdList). */
    public static List<SaveRecordBody.EvaluationBean> getProblemItems(List<EvaluationResult> list) {
        List<SaveRecordBody.EvaluationBean> items = new ArrayList<>();
        for (EvaluationResult item : scoredItems(list)) {
            if ("0".equals(item.isQualified())) {
                SaveRecordBody.EvaluationBean bean = new SaveRecordBody.EvaluationBean(item.getFirstItem(),
                        item.getSecondItem(), item.getThirdItem(), String.valueOf(itemScore(item)), item.getRemark(),
                        item.isQualified(), item.getEvaluationItemId());
                bean.setProblemType(item.getProblemType());
                items.add(bean);
            }
        }
        return items;
    }

    /** The record entry of one answered item, with its pictures as attachments. */
    public static SaveRecordBody.DataBean buildRecordBean(EvaluationResult item, String storeInfoId,
                                                          String monitorDeviceId, String channelNo) {
        SaveRecordBody.DataBean bean = new SaveRecordBody.DataBean();
        bean.setModelId(item.getModelId());
        bean.setRemark(item.getRemark());
        bean.setIsQualified(item.isQualified());
        bean.setScore(String.valueOf(itemScore(item)));
        bean.setMonitorDeviceId(TextUtils.isEmpty(monitorDeviceId) ? item.getMonitorDeviceId() : monitorDeviceId);
        bean.setChannelNo(TextUtils.isEmpty(channelNo) ? item.getChannelNo() : channelNo);
        List<SaveRecordBody.EvaluationBean> ids = new ArrayList<>();
        SaveRecordBody.EvaluationBean evaluation = new SaveRecordBody.EvaluationBean(item.getFirstItem(),
                item.getSecondItem(), item.getThirdItem(), String.valueOf(itemScore(item)), item.getRemark(),
                item.isQualified(), item.getEvaluationItemId());
        evaluation.setProblemType(item.getProblemType());
        evaluation.setScoreType(item.getScoreType());
        ids.add(evaluation);
        bean.setItemIdList(ids);
        List<SaveRecordBody.AttachBean> attachments = new ArrayList<>();
        for (CaptureImageBody capture : item.getCaptureList()) {
            if (!TextUtils.isEmpty(capture.getImagePath())) {
                attachments.add(new SaveRecordBody.AttachBean(capture.getImagePath(), capture.getMonitorId(),
                        storeInfoId, capture.getChannelNo(), capture.getType()));
            }
        }
        bean.setAttachList(attachments);
        if (!attachments.isEmpty()) {
            bean.setPictureUrl(attachments.get(0).getPictureUrl());
        }
        return bean;
    }

    /**
     * Fills the body's record list with every answered item, and its unqualified list with those
     * answered unqualified (noProblems then turns false).
     */
    public static void fillSaveRecordBody(SaveRecordBody body, String storeInfoId, List<EvaluationResult> list) {
        List<SaveRecordBody.DataBean> records = new ArrayList<>();
        List<SaveRecordBody.DataBean> unqualified = new ArrayList<>();
        for (EvaluationResult item : scoredItems(list)) {
            if (!isAnswered(item)) {
                continue;
            }
            SaveRecordBody.DataBean bean = buildRecordBean(item, storeInfoId, "", "");
            records.add(bean);
            if ("0".equals(item.isQualified())) {
                unqualified.add(bean);
                body.setNoProblems(false);
            }
        }
        body.setRecordList(records);
        body.setUnqualifiedList(unqualified);
    }

    /** The pictures of the tree that lie in the cache directory (taken for this evaluation). */
    public static ArrayList<String> collectCachePaths(String cacheDir, List<EvaluationResult> list) {
        ArrayList<String> paths = new ArrayList<>();
        for (EvaluationResult item : scoredItems(list)) {
            for (CaptureImageBody capture : item.getCaptureList()) {
                String path = capture.getImagePath();
                if (path != null && path.startsWith(cacheDir)) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /** Deletes the captures that lie in the cache directory. */
    public static void deleteCaptures(String cacheDir, List<CaptureImageBody> captures) {
        if (captures == null) {
            return;
        }
        for (CaptureImageBody capture : captures) {
            String path = capture.getImagePath();
            if (path != null && path.startsWith(cacheDir)) {
                new File(path).delete();
            }
        }
    }

    /**
     * Tells the user a permission is missing; when it was denied for good, offers the app's
     * settings page where it can be granted.
     */
    public static void showPermissionDeniedDialog(Context context, boolean deniedForever) {
        if (context == null) {
            return;
        }
        if (!deniedForever) {
            Toast.makeText(context, R.string.permission_denied_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.permission_denied_forever_tip)
                .setNegativeButton(R.string.eval_permission_cancel, null)
                .setPositiveButton(R.string.permission_open_settings, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                })
                .show();
    }

    /** A weekly frequency "1,3" (days of the week, Monday 1) as "周一、周三". */
    public static String formatFrequency(Context context, String frequency) {
        String[] names = context.getResources().getStringArray(R.array.store_task_week_days);
        StringBuilder text = new StringBuilder();
        for (String day : frequency.split(",")) {
            String name = day.trim();
            try {
                int index = Integer.parseInt(name) - 1;
                if (index >= 0 && index < names.length) {
                    name = names[index];
                }
            } catch (NumberFormatException ignored) {
                // kept as written
            }
            if (text.length() > 0) {
                text.append('、');
            }
            text.append(name);
        }
        return text.toString();
    }

    /**
     * Fetches the video at url into path (its folder made), on the calling thread: handler then gets
     * message 200 with the path, or 400 when it could not be fetched (PictureVideoPlayActivity).
     */
    public static void downloadVideo(String url, String path, android.os.Handler handler) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        android.os.Message message = handler.obtainMessage(400);
        try (java.io.InputStream in = new java.net.URL(url).openStream();
             java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            in.transferTo(out);
            message.what = 200;
            message.obj = path;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        message.sendToTarget();
    }
}
