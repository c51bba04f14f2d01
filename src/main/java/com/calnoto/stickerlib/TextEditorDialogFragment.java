/*
 * show puts the text, colour, font name, list counts and sample word into the arguments Bundle;
 * onViewCreated reads them back, fills the text field, builds the colour and font arrays by index
 * and wires two horizontal picker lists. Each pick updates colorCode, or fontName and typeface
 * together, and restyles the text field at once, so the field previews the sticker. Done or close
 * hides the keyboard, dismisses the dialog and then reports to the TextEditor set with
 * setOnTextEditorListener, if one was set.
 */
package com.calnoto.stickerlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.R;
import com.calnoto.photoeditor.TextStickerData;

/**
 * The full-screen dialog that writes or edits a text sticker: a text field, a list of colours and
 * a list of fonts. The colours are the app's colour resources cp_1 .. cp_colorCount; the fonts are
 * the files assets/fonts/font_1.ttf .. font_fontCount.ttf, and a font's name is its file name.
 */
public class TextEditorDialogFragment extends DialogFragment {
    /**
     * The tag the fragment manager registers the dialog under.
     */
    private static final String TAG = "TextEditorDialogFragment";
    /**
     * Keys of the arguments Bundle written by show and read in onViewCreated.
     */
    private static final String EXTRA_TEXT = "text", EXTRA_COLOR = "color", EXTRA_FONT = "font",
            EXTRA_FONT_COUNT = "fontCount", EXTRA_COLOR_COUNT = "colorCount", EXTRA_SAMPLE = "sample";

    private EditText editText;
    private TextEditor textEditor;
    /**
     * The current choice, passed in TextStickerData on done; selectFont always sets fontName and
     * typeface together so they name the same font.
     */
    private int colorCode;
    private String fontName;
    private Typeface typeface;

    public interface TextEditor {
        void onDone(TextStickerData textStickerData);

        void onClose();
    }

    /**
     * Opens the dialog for a new text in colour colorCode and the first font.
     *
     * @param fontCount  how many fonts the font list offers (assets/fonts/font_1.ttf ..)
     * @param colorCount how many colours the colour list offers (the app's colours cp_1 ..)
     * @param sample     the word each entry of the font list shows in its own font
     */
    public static TextEditorDialogFragment show(AppCompatActivity activity, int colorCode,
                                                int fontCount, int colorCount, String sample) {
        // A new text starts empty, and the null font name turns into the first font in the other
        // show.
        return show(activity, "", colorCode, null, fontCount, colorCount, sample);
    }

    /**
     * Opens the dialog filled with a sticker's text, colour and font (fontName as given by
     * {@link TextStickerData#getFontName()}; null means the first font). The other parameters are
     * those of {@link #show(AppCompatActivity, int, int, int, String)}.
     */
    public static TextEditorDialogFragment show(AppCompatActivity activity, String text, int colorCode,
                                                String fontName, int fontCount, int colorCount,
                                                String sample) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TEXT, text);
        args.putInt(EXTRA_COLOR, colorCode);
        // The Bundle always holds a file name, so selectFont never loads a null name.
        args.putString(EXTRA_FONT, fontName != null ? fontName : fontFile(0));
        args.putInt(EXTRA_FONT_COUNT, fontCount);
        args.putInt(EXTRA_COLOR_COUNT, colorCount);
        args.putString(EXTRA_SAMPLE, sample);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        // The transaction is committed, not run at once, so the view is built later and the caller
        // can still set the listener on the returned fragment.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        this.textEditor = textEditor;
    }

    /**
     * List positions start at 0, font files at 1: position 0 gives font_1.ttf, position 4 gives
     * font_5.ttf.
     */
    private static String fontFile(int position) {
        return "font_" + (position + 1) + ".ttf";
    }

    private Typeface loadFont(String name) {
        // The name must be a file in assets/fonts/; it is resolved against the fragment's context,
        // so this works only while the fragment is attached.
        return Typeface.createFromAsset(requireContext().getAssets(), "fonts/" + name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style is no title with theme 0, the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is shown; it is made full-screen and transparent,
        // and asks for the keyboard to be open.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Context context = requireContext();
        editText = view.findViewById(R.id.add_text_edit_text);
        editText.setText(args.getString(EXTRA_TEXT));
        // Puts the cursor after any text passed in, ready to continue typing.
        editText.setSelection(editText.length());
        // These run after editText is found, since both style the text field.
        selectColor(args.getInt(EXTRA_COLOR));
        selectFont(args.getString(EXTRA_FONT));
        editText.requestFocus();

        // Colours are looked up by name cp_1 .. cp_N, so the count given to show must not exceed
        // the colour resources defined.
        int[] colors = new int[args.getInt(EXTRA_COLOR_COUNT)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = context.getResources().getColor(context.getResources()
                    .getIdentifier("cp_" + (i + 1), "color", context.getPackageName()), null);
        }
        Typeface[] fonts = new Typeface[args.getInt(EXTRA_FONT_COUNT)];
        // Every font is loaded once here so the list binder only sets typefaces; each entry shows
        // the sample word in its own font.
        for (int i = 0; i < fonts.length; i++) {
            fonts[i] = loadFont(fontFile(i));
        }
        String sample = args.getString(EXTRA_SAMPLE);

        RecyclerView colorList = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colorList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A colour entry is a view filled with that colour; a pick sets it as the text colour.
        colorList.setAdapter(new PickerAdapter(colors.length, R.layout.color_picker_item_list,
                (itemView, position) -> itemView.findViewById(R.id.color_picker_view)
                        .setBackgroundColor(colors[position]),
                position -> selectColor(colors[position])));

        RecyclerView fontList = view.findViewById(R.id.add_text_font_picker_recycler_view);
        fontList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        fontList.setAdapter(new PickerAdapter(fonts.length, R.layout.font_picker_item_list,
                (itemView, position) -> {
                    TextView textView = itemView.findViewById(R.id.font_picker_view);
                    textView.setText(sample);
                    textView.setTypeface(fonts[position]);
                },
                position -> selectFont(fontFile(position))));

        view.findViewById(R.id.add_done_tv).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Only an empty string counts as no text; a text of spaces still makes a sticker.
            finish(text.isEmpty() ? null : new TextStickerData(text, colorCode, typeface, fontName));
        });
        view.findViewById(R.id.add_close_tv).setOnClickListener(v -> finish(null));
    }

    private void selectColor(int color) {
        colorCode = color;
        editText.setTextColor(color);
    }

    private void selectFont(String name) {
        fontName = name;
        typeface = loadFont(name);
        editText.setTypeface(typeface);
    }

    /** Done with a text reports onDone; close, or done with no text, reports onClose. */
    private void finish(TextStickerData data) {
        InputMethodManager imm = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the text field's window token before the dialog goes
        // away.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dismiss();
        // With no listener set, the dialog only closes.
        if (textEditor != null) {
            if (data != null) {
                textEditor.onDone(data);
            } else {
                textEditor.onClose();
            }
        }
    }

    /**
     * Fills an inflated list item for its position.
     */
    private interface Binder {
        void bind(View itemView, int position);
    }

    /**
     * Called with the position of a tapped list item.
     */
    private interface Picker {
        void pick(int position);
    }

    /** A horizontal list of count items, each inflated from layout and filled by binder. */
    private static class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count, layout;
        private final Binder binder;
        private final Picker picker;

        PickerAdapter(int count, int layout, Binder binder, Picker picker) {
            this.count = count;
            this.layout = layout;
            this.binder = binder;
            this.picker = picker;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here.
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
            };
            // The position is read when the item is tapped, not when the holder is made, because a
            // holder is reused for other positions as the list scrolls.
            itemView.setOnClickListener(v -> picker.pick(holder.getBindingAdapterPosition()));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding is left to the binder, so one adapter serves both the colour list and the
            // font list.
            binder.bind(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // The list length is fixed at construction; the adapter keeps no data of its own.
            return count;
        }
    }
}
