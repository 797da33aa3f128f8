package product.youyou.com.widget.AddImageListView;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;

import com.zalvoria.libsv1.data.model.DataItem;
import com.zalvoria.libsv1.data.model.DataItemArray;
import com.zalvoria.libsv1.data.model.DataResult;
import com.zalvoria.libsv1.misc.Tips;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.TreeMap;

import okhttp3.Call;
import product.youyou.com.R;
import product.youyou.com.net.ImageFileType;
import product.youyou.com.net.YYStringCallBack;
import product.youyou.com.net.YYnetUtils;

/**
 * Adds images to a FormAddImageView: its "add" cell opens the system image picker, each picked
 * image is uploaded to fileInfo/uploadFile (one after the other), shown in the view, and the
 * listener gets the whole list of uploaded files (items with fileNo, fileName, fileUrl) after
 * every upload.
 * <p>
 * The picker is started from a small fragment added to the activity, so its result (RESULT_OK)
 * comes back here and not through the activity's onActivityResult, which reads RESULT_OK as
 * another screen's reply. onActivityResult below also takes the picker data when the activity
 * hands it on.
 */
public class AddImageListUtil {

    private static final String UPLOAD_URL = "YouyouService/fileInfo/uploadFile";
    /**
     * Checked in ResultFragment.onActivityResult; only this code is passed on.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    private final FormAddImageView mView;
    private final OnUpLoadSuccessedListener mListener;
    private final ImageFileType mFileType;
    private final int mMaxCount;
    private final Activity mActivity;

    /**
     * Both grow with every upload and are not cleared here, so the listener always gets the whole
     * list so far.
     */
    private final DataItemArray mImgArray = new DataItemArray();
    private final StringBuilder mImagePaths = new StringBuilder();
    // Picked images still waiting for their upload; the first one is being uploaded.
    private final LinkedList<Uri> mUploadQueue = new LinkedList<>();

    public interface OnUpLoadSuccessedListener {
        /**
         * @param imagePaths the uploaded files' fileUrl, joined with ","
         * @param imgArray   every file uploaded so far (fileNo, fileName, fileUrl)
         */
        void upLoadSuccessed(String imagePaths, DataItemArray imgArray);
    }

    public AddImageListUtil(FormAddImageView view, OnUpLoadSuccessedListener listener, ImageFileType fileType,
                            int maxCount, Activity activity) {
        mView = view;
        mListener = listener;
        mFileType = fileType;
        mMaxCount = maxCount;
        mActivity = activity;
        // The view hides its add cell once maxCount images are shown.
        mView.setMaxCount(maxCount);
        mView.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });
        // In the constructor, so the fragment exists before the add cell can be tapped.
        attachResultFragment();
    }

    /**
     * Takes the picker's reply (one image in getData, several in getClipData) and uploads the
     * images, as many as still fit under the maximum.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        // Only when nothing was waiting is a new upload chain started; a running chain takes the
        // new images in turn.
        boolean idle = mUploadQueue.isEmpty();
        ClipData clipData = data.getClipData();
        // With several images picked they are in getClipData, so it is read before getData.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                queue(clipData.getItemAt(i).getUri());
            }
        } else {
            queue(data.getData());
        }
        // The waiting tips stay until the queue is empty or an upload fails.
        if (idle && !mUploadQueue.isEmpty()) {
            Tips.showWaitingTips(mActivity);
            uploadNext();
        }
    }

    private void queue(Uri uri) {
        // Shown plus waiting images count against the maximum; the rest are dropped without
        // notice, e.g. max 9, 6 shown, 5 picked: 3 are queued.
        if (uri != null && mView.getImageCount() + mUploadQueue.size() < mMaxCount) {
            mUploadQueue.add(uri);
        }
    }

    private void pickImages() {
        // Already full, counting the waiting images: the picker does not open.
        if (mView.getImageCount() + mUploadQueue.size() >= mMaxCount) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A picker that ignores EXTRA_ALLOW_MULTIPLE returns one image in getData.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        ResultFragment fragment = findResultFragment();
        // Only an attached fragment can start the picker; otherwise the tap does nothing.
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    private void uploadNext() {
        if (mUploadQueue.isEmpty()) {
            Tips.hiddenWaitingTips(mActivity);
            return;
        }
        // The head stays in the queue while it uploads, so queue() counts it against the maximum
        // and onActivityResult sees the chain as busy.
        final Uri uri = mUploadQueue.getFirst();
        final File file;
        try {
            file = copyToCache(uri);
        } catch (IOException e) {
            // A failed copy ends the chain like a failed upload: the rest of the queue is dropped.
            onUploadFailed(null);
            return;
        }
        TreeMap<String, Object> params = new TreeMap<>();
        // TreeMap keeps the parameters sorted by key.
        params.put("fileTypeCode", mFileType.getFileTypeCode());
        YYnetUtils.doUploadFile(UPLOAD_URL, params, file, new YYStringCallBack() {
            @Override
            public void onYYResponse(String response, DataResult dataResult, int id) {
                // The cache copy is deleted once the server has answered, on success and on error
                // alike.
                file.delete();
                // Any status but 200 drops the rest of the queue and shows the server's message,
                // or the default text when it is empty.
                if (dataResult.statusCode != 200) {
                    onUploadFailed(dataResult.message);
                    return;
                }
                // The answer may hold the files in its items or a single file in detailinfo; both
                // end up in mImgArray.
                if (dataResult.getItemsCount() > 0) {
                    for (int i = 0; i < dataResult.getItemsCount(); i++) {
                        addUploaded(dataResult.getItem(i));
                    }
                } else if (dataResult.detailinfo != null) {
                    addUploaded(dataResult.detailinfo);
                }
                // Removed only after success; on failure onUploadFailed clears the whole queue.
                mUploadQueue.removeFirst();
                // The thumbnail is loaded from the local uri, not from the uploaded fileUrl.
                mView.addImage(uri);
                mListener.upLoadSuccessed(mImagePaths.toString(), mImgArray);
                // The next image, or the waiting tips hide when the queue is empty.
                uploadNext();
            }

            @Override
            public void onYYError(Call call, Exception e, int id) {
                file.delete();
                onUploadFailed(null);
            }
        });
    }

    private void addUploaded(DataItem item) {
        mImgArray.add(item);
        // Comma only between urls, e.g. "a.jpg,b.jpg".
        if (mImagePaths.length() > 0) {
            mImagePaths.append(",");
        }
        mImagePaths.append(item.getString("fileUrl"));
    }

    /**
     * Drops the images not uploaded yet and tells the user.
     */
    private void onUploadFailed(String message) {
        mUploadQueue.clear();
        Tips.hiddenWaitingTips(mActivity);
        Tips.showTips(mActivity, TextUtils.isEmpty(message)
                ? mActivity.getString(R.string.widget_upload_image_failed) : message);
    }

    /**
     * Copies the picked image into the cache folder under its own name, for the upload.
     */
    private File copyToCache(Uri uri) throws IOException {
        File dir = new File(mActivity.getCacheDir(), "upload");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("no cache folder");
        }
        // Uploads run one at a time and each copy is deleted after its answer, so two images with
        // the same name do not meet here.
        File file = new File(dir, displayName(uri));
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private String displayName(Uri uri) {
        String name = null;
        Cursor cursor = null;
        try {
            // Only the display name column is asked for.
            cursor = mActivity.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No name from this provider: the path's last part is used.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = "image.jpg";
        }
        // A '/' in the name would point into a subfolder of the cache folder, so it becomes '_'.
        return name.replace('/', '_');
    }

    private String fragmentTag() {
        // One fragment per view id, so several image lists on one screen each get their own
        // replies.
        return "AddImageListUtil:" + mView.getId();
    }

    private ResultFragment findResultFragment() {
        return (ResultFragment) mActivity.getFragmentManager().findFragmentByTag(fragmentTag());
    }

    /**
     * Adds the fragment that starts the picker, or takes over the one restored with the activity.
     */
    private void attachResultFragment() {
        ResultFragment fragment = findResultFragment();
        if (fragment == null) {
            fragment = new ResultFragment();
            FragmentManager manager = mActivity.getFragmentManager();
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state.
            manager.beginTransaction().add(fragment, fragmentTag()).commitAllowingStateLoss();
            // Runs the add now, so findResultFragment finds the fragment at once.
            manager.executePendingTransactions();
        }
        // A fragment restored with the activity has no mUtil; it is pointed at this new instance
        // here.
        fragment.mUtil = this;
    }

    /**
     * Invisible fragment that receives the picker's result.
     */
    public static class ResultFragment extends Fragment {

        /**
         * Not saved with the fragment; while null, replies are dropped.
         */
        AddImageListUtil mUtil;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Cancelled picks (any result but RESULT_OK) and other request codes are ignored.
            if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && mUtil != null) {
                mUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
