/*
 * Single-field text editor opened for a result. initView reads the "maiSize", "flag", "title" and
 * "edit_content" extras. It caps the input length, picks a numeric or multi-line text keyboard,
 * and keeps a character-count label current. Submit rejects empty text; otherwise it returns the
 * text under "edit_content" with RESULT_OK, hides the keyboard and closes the screen.
 */
package com.belriria.jincaozhongyi.activity.doctor;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belriria.jincaozhongyi.R;
import com.belriria.jincaozhongyi.base.BaseActivity;
import com.belriria.jincaozhongyi.util.AppCommonMethod;
import com.belriria.utils.manager.AppManager;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.d_my_personal_edit_content_layout)
public class DMyPersonalEditContentActivity extends BaseActivity {

    @ViewInject(R.id.edit_content)
    private EditText edit_content;
    @ViewInject(R.id.max_size)
    private TextView max_size;

    /**
     * Replaced in initView by the "maiSize" extra, which defaults to 0 when absent.
     */
    private int maxSize = 50;
    /**
     * The caller's view id, taken from the "flag" extra; only R.id.ry_age changes the input type.
     */
    private int editId = 0;

    @OnClick({R.id.btn_submit})
    protected void mainOnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (AppCommonMethod.isEmpty(edit_content.getText().toString())) {
                    // The toast names the field from the title extra, so a title of "科室" gives
                    // "请输入科室"; without a title it reads just "请输入".
                    AppCommonMethod.toast("请输入" + (AppCommonMethod.isEmpty(getIntent().getStringExtra("title")) ? "" : getIntent().getStringExtra("title")));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("edit_content", edit_content.getText().toString());

                setResult(RESULT_OK, intent);
                // The keyboard is hidden before the activity is killed.
                hideKeyboard();
                AppManager.getInstance().killActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHead() {
        setLeftBack();
    }

    @Override
    protected void initView() {
        maxSize = getIntent().getIntExtra("maiSize", 0);
        editId = getIntent().getIntExtra("flag", 0);
        setTitle(AppCommonMethod.isEmpty(getIntent().getStringExtra("title")) ? getString(R.string.app_name) : getIntent().getStringExtra("title"));
        // The LengthFilter rejects typing beyond maxSize and cuts pasted text to that length.
        edit_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        edit_content.setText(AppCommonMethod.isEmpty(getIntent().getStringExtra("edit_content")) ? "" : getIntent().getStringExtra("edit_content"));
        TextWatcher twatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so "  ab " with a limit of 50 shows "2/50", while the
                // length filter counts the untrimmed characters.
                max_size.setText(edit_content.getText().toString().trim().length() + "/" + maxSize);
            }
        };

        // The age field gets a number-only keyboard; every other field gets wrapping multi-line
        // text.
        switch (editId) {
            case R.id.ry_age:
                edit_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                edit_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                edit_content.setSingleLine(false);
                edit_content.setHorizontallyScrolling(false);
                break;
        }
        edit_content.addTextChangedListener(twatcher);
        // Sets the count for prefilled text, because the watcher was added after setText and never
        // saw that change.
        max_size.setText(edit_content.getText().toString().trim().length() + "/" + maxSize);
    }


    @Override
    protected void apiMessage(int what) {

    }
}
