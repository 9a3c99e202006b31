/*
 * A phone-number field that suggests entries and forwards its edits. Every text change is passed
 * to a registered OnMonitorStateEditText, and suggestions are kept as "phone name" strings mapped
 * back to their records. Choosing a row writes only its phone into the field and hands the whole
 * record to the listener. Suggestions are added through post, so the map, the adapter and the
 * refiltering are all changed on the view's UI thread. The listener may be unset, and every
 * forward checks it for null first.
 */
package cn.com.ixmezo.neightapplication.Until;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import cn.com.ixmezo.neightapplication.config.AutoCompleteConfigInfor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收件人电话输入框：转发输入监听，按已输入的号码提示电话和姓名，选中一项时填入电话
 */
public class AutoCompleteEditText extends AutoCompleteTextView implements AdapterView.OnItemClickListener {

    private OnMonitorStateEditText onMonitorStateEditText;
    /**
     * Keyed by the shown "phone name" string in insertion order; it turns a shown row back into
     * its record and also keeps a row from being added twice.
     */
    private final Map<String, AutoCompleteConfigInfor> infors = new LinkedHashMap<>();
    private final ArrayAdapter<String> adapter;

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line);
        setAdapter(adapter);
        // Suggestions start showing after a single typed character.
        setThreshold(1);
        // Field initialisers run before the constructor body, so textWatcher is already set here.
        addTextChangedListener(textWatcher);
        setOnItemClickListener(this);
    }

    public void setonMonitorStateEditText(OnMonitorStateEditText onMonitorStateEditText) {
        this.onMonitorStateEditText = onMonitorStateEditText;
    }

    //加入一条提示，可在任意线程调用
    public void addnMonitorStateEditText(final AutoCompleteConfigInfor infor) {
        post(new Runnable() {
            @Override
            public void run() {
                // The row text doubles as the map key, so a second record with the same phone and
                // name is dropped.
                String item = infor.phone + " " + infor.name;
                if (!infors.containsKey(item)) {
                    infors.put(item, infor);
                    adapter.add(item);
                    // Refilters with the current text so a new row shows in an open dropdown
                    // without more typing.
                    performFiltering(getText(), 0);
                }
            }
        });
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Called when a row is chosen; the row string is looked up in the map so only the phone,
        // not the name, ends up in the field.
        return infors.get(selectedItem).phone;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onMonitorStateEditText != null) {
            // getItem returns the row from the filtered list the dropdown shows, which is then
            // mapped back to its record.
            onMonitorStateEditText.autoCompleteConfigInforWatcher(infors.get(adapter.getItem(position)));
        }
    }

    //输入监听转发给页面
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (onMonitorStateEditText != null) {
                onMonitorStateEditText.beforeTextChangedWatcher(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (onMonitorStateEditText != null) {
                onMonitorStateEditText.onTextChangedWatcher(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (onMonitorStateEditText != null) {
                onMonitorStateEditText.afterTextChangedWatcher(s);
            }
        }
    };

    public interface OnMonitorStateEditText {
        void beforeTextChangedWatcher(CharSequence s, int start, int count, int after);

        void onTextChangedWatcher(CharSequence s, int start, int before, int count);

        void afterTextChangedWatcher(Editable s);

        void autoCompleteConfigInforWatcher(AutoCompleteConfigInfor autoCompleteConfigInfor);
    }
}
