/*
 * A scrolling editor whose vertical LinearLayout holds EditText fields and image views, read and
 * written as a list of answerInfo items. focusListener records the field that last had focus. When
 * an upload succeeds, insertImage has addImageAtCursor split that field around a new image.
 * keyListener and removeImage undo the split on backspace, while setContent rebuilds the children
 * from a list and buildEditData reads them back in order. Both the split and the rebuild keep an
 * EditText on each side of every image, which the casts in removeImage rely on.
 */
package huawei.mossel.winenotetest.common.view.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import huawei.mossel.winenotetest.R;
import huawei.mossel.winenotetest.bean.common.answerInfo;
import huawei.mossel.winenotetest.bean.pictureupload.PictureUploadResponse;
import huawei.mossel.winenotetest.common.http.ApiClient;
import huawei.mossel.winenotetest.common.utils.Tools;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * 图文编辑器：纵向排列的输入框和图片，图片插在光标处。
 * Text fields and images alternate, with a text field first and last, so there is always a place
 * to type around an image. Each image view carries its answerInfo (type "2").
 * Backspace at the start of the field after an image removes that image and joins the two fields.
 */
public class RichTextEditor extends ScrollView {

    /**
     * The ScrollView's only child; every field and image lives here, and the insert and remove
     * steps work with child indexes into it.
     */
    private final LinearLayout allLayout;

    /** 最后获得焦点的输入框，图片插在它的光标处 */
    private EditText lastFocusEdit;

    /**
     * Hears each upload result: onSuccess after the image is placed, onFail with a response whose
     * result code is not "0", and onError when the request fails.
     */
    private OnDismissCallback discb;

    /**
     * Gets each field created by an image insert, not the ones made by the constructor or by
     * setContent.
     */
    private OnAddEditTextCallback aecb;

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        EditText firstEdit = createEditText("");
        firstEdit.setHint(R.string.mossel_your_answer);
        allLayout.addView(firstEdit);
        // Gives an image inserted before any focus change a field to split.
        lastFocusEdit = firstEdit;
    }

    public void setDiscb(OnDismissCallback discb) {
        this.discb = discb;
    }

    public void setAecb(OnAddEditTextCallback aecb) {
        this.aecb = aecb;
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(getContext());
        // A transparent background, so the fields read as one text with images between them.
        editText.setBackgroundColor(0x00000000);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setText(text);
        editText.setOnKeyListener(keyListener);
        editText.setOnFocusChangeListener(focusListener);
        return editText;
    }

    private final OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Only gaining focus is recorded, so lastFocusEdit keeps pointing at a field after
                // it loses focus, for example to a button that inserts an image.
                lastFocusEdit = (EditText) v;
            }
        }
    };

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down is handled. Returning true consumes the event, so the field does not
            // also run its own delete.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                EditText editText = (EditText) v;
                // The cursor must be at the very start with nothing selected; a selection that
                // starts at 0 is left to the normal delete.
                if (editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                    int index = allLayout.indexOfChild(editText);
                    // The previous child must be an image; by the layout's alternation, the field
                    // before that image is at index - 2.
                    if (index > 0 && allLayout.getChildAt(index - 1) instanceof ImageView) {
                        removeImage(index - 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Removes the image at index and joins the text fields on both sides of it; the cursor goes
     * to where they meet.
     */
    private void removeImage(int index) {
        // Example: with children [edit "ab", image, edit "cd"], removeImage(1) appends "cd" to
        // "ab" and puts the cursor at 2, where the halves meet.
        EditText before = (EditText) allLayout.getChildAt(index - 1);
        EditText after = (EditText) allLayout.getChildAt(index + 1);
        int cursor = before.length();
        before.append(after.getText());
        allLayout.removeView(after);
        allLayout.removeViewAt(index);
        // Focus moves before lastFocusEdit is set; focusListener sets it too as the field takes
        // focus.
        before.requestFocus();
        before.setSelection(cursor);
        lastFocusEdit = before;
    }

    /**
     * An image of the content with its answerInfo; the view's tag is left to Glide.
     */
    private static class AnswerImageView extends ImageView {

        /**
         * The item that buildEditData returns for this image. It carries the uploaded picUrl and
         * imageRate, not the local path that is shown.
         */
        private final answerInfo info;

        AnswerImageView(Context context, answerInfo info) {
            super(context);
            this.info = info;
        }
    }

    private ImageView createImageView(answerInfo info) {
        ImageView imageView = new AnswerImageView(getContext(), info);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 5 dp gap above and below each image, converted to pixels by Tools.dip2px.
        lp.topMargin = Tools.dip2px(getContext(), 5);
        lp.bottomMargin = Tools.dip2px(getContext(), 5);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * Uploads the picture, then puts it at the cursor of the last focused text field: the text
     * after the cursor moves to a new field below the image, which takes the focus. The dismiss
     * callback hears how the upload ended.
     */
    public void insertImage(final String imagePath) {
        File photo = new File(imagePath);
        File zipPhoto = Tools.zipPic(photo, imagePath, "0");
        // The file returned by Tools.zipPic is what gets sent, not the original.
        TypedFile typedFile = new TypedFile("image/*", zipPhoto);
        ApiClient.getWineNotePICInterface().getStreams(typedFile, new Callback<PictureUploadResponse>() {
            @Override
            public void success(PictureUploadResponse result, Response response) {
                // Result code "0" is the only success; for any other code, onFail is called and
                // nothing is inserted.
                if ("0".equals(result.getResultCode())) {
                    answerInfo info = new answerInfo();
                    info.setType("2");
                    info.setPicUrl(result.getImage());
                    info.setImageRate(result.getImageRate());
                    // The view shows the local file while the info keeps the server URL, so the
                    // picture appears without being fetched back.
                    addImageAtCursor(info, imagePath);
                    discb.onSuccess();
                } else {
                    discb.onFail(result);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                discb.onError();
            }
        });
    }

    private void addImageAtCursor(answerInfo info, String imagePath) {
        String text = lastFocusEdit.getText().toString();
        // getSelectionStart can be -1 when the field has no selection, so it is floored to 0. The
        // selection end is ignored, so any selected text moves to the new field below.
        int cursor = Math.max(0, lastFocusEdit.getSelectionStart());
        int index = allLayout.indexOfChild(lastFocusEdit);
        // Example: with "abcd" and the cursor at 2, "ab" stays here. The image goes to index + 1,
        // and "cd" goes into a new field at index + 2 with its cursor at the start.
        lastFocusEdit.setText(text.substring(0, cursor));
        ImageView imageView = createImageView(info);
        allLayout.addView(imageView, index + 1);
        Glide.with(getContext()).load(imagePath).into(imageView);
        EditText afterEdit = createEditText(text.substring(cursor));
        allLayout.addView(afterEdit, index + 2);
        afterEdit.requestFocus();
        afterEdit.setSelection(0);
        lastFocusEdit = afterEdit;
        // Only fields made by an insert are reported here.
        if (aecb != null) {
            aecb.onAdd(afterEdit);
        }
    }

    /**
     * Replaces what the editor shows with the given content: type "1" as text, type "2" as an
     * image from its picUrl.
     */
    public void setContent(ArrayList<answerInfo> datas) {
        // The old fields go too, so lastFocusEdit is reassigned at the end.
        allLayout.removeAllViews();
        for (answerInfo info : datas) {
            if ("1".equals(info.getType())) {
                // getChildAt returns null while the layout is empty, and null is not an EditText,
                // so the first text item gets a new field. Text items in a row are merged into one
                // field.
                View last = allLayout.getChildAt(allLayout.getChildCount() - 1);
                if (last instanceof EditText) {
                    ((EditText) last).append(info.getWord());
                } else {
                    allLayout.addView(createEditText(info.getWord()));
                }
            } else if ("2".equals(info.getType())) {
                // An image that comes first, or right after another image, gets an empty field
                // before it, so two images never touch.
                if (!(allLayout.getChildAt(allLayout.getChildCount() - 1) instanceof EditText)) {
                    allLayout.addView(createEditText(""));
                }
                ImageView imageView = createImageView(info);
                allLayout.addView(imageView);
                Glide.with(getContext()).load(info.getPicUrl()).into(imageView);
            }
        }
        // This also covers an empty list, which leaves the editor with one empty field.
        if (!(allLayout.getChildAt(allLayout.getChildCount() - 1) instanceof EditText)) {
            allLayout.addView(createEditText(""));
        }
        // Focus and the cursor go to the end of the last field, ready for more typing.
        lastFocusEdit = (EditText) allLayout.getChildAt(allLayout.getChildCount() - 1);
        lastFocusEdit.requestFocus();
        lastFocusEdit.setSelection(lastFocusEdit.length());
    }

    /**
     * The content in order: each non-empty text field as type "1" with its word, each image as
     * its type "2" answerInfo.
     */
    public ArrayList<answerInfo> buildEditData() {
        ArrayList<answerInfo> datas = new ArrayList<answerInfo>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            if (child instanceof EditText) {
                String word = ((EditText) child).getText().toString();
                // Empty fields, such as those around an image, are left out, so a setContent /
                // buildEditData round trip drops empty text items and merges neighbouring ones.
                if (word.length() > 0) {
                    answerInfo info = new answerInfo();
                    info.setType("1");
                    info.setWord(word);
                    datas.add(info);
                }
            } else if (child instanceof AnswerImageView) {
                // The stored info object itself is added, not a copy.
                datas.add(((AnswerImageView) child).info);
            }
        }
        return datas;
    }

    /**
     * 图片上传结束的回调
     */
    public interface OnDismissCallback {
        void onSuccess();

        void onFail(PictureUploadResponse response);

        void onError();
    }

    /**
     * 新增输入框的回调
     */
    public interface OnAddEditTextCallback {
        void onAdd(EditText editText);
    }
}
