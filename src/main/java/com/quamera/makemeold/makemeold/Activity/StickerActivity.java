/*
 * Shows a photo passed in as bytes, lets the user lay text over it, restyle and drag that text,
 * apply photo filters, and save or share the composed picture. onCreate sets up the ads. It then
 * calls initViews, which decodes the "picture" extra into originalBitmap, and initTempFile, which
 * picks the temp path. Last, displayThumbnail builds the filter previews off the main thread.
 * Every toolbar button goes through onClick, which opens a dialog or a seek-bar panel. Each text
 * edit acts on selectedTextView, the latest text added, which showTextDialog sets and the delete
 * dialog clears.
 */
package com.quamera.makemeold.makemeold.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quamera.makemeold.makemeold.Filter.BitmapUtils;
import com.quamera.makemeold.makemeold.Filter.FiltersListFragmentListener;
import com.quamera.makemeold.makemeold.Filter.SpacesItemDecoration;
import com.quamera.makemeold.makemeold.Filter.ThumbnailAdapter;
import com.quamera.makemeold.makemeold.R;
import com.quamera.makemeold.makemeold.Sticker.StickerView;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.skydoves.colorpickerpreference.ColorEnvelope;
import com.skydoves.colorpickerpreference.ColorListener;
import com.skydoves.colorpickerpreference.ColorPickerDialog;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.utils.ThumbnailItem;
import com.zomato.photofilters.utils.ThumbnailsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every toolbar button and as the filter-selection callback handed
 * to ThumbnailAdapter.
 */
public class StickerActivity extends AppCompatActivity implements View.OnClickListener, FiltersListFragmentListener {
    /**
     * Asset loaded at 100x100 by displayThumbnail when it is given a null bitmap.
     */
    public static final String pictureName = "default.jpg";
    /**
     * Name of the intermediate JPEG that saveImage writes before copying it to the numbered file.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "makemeold.jpg";
    private static final String TAG = MainActivity.class.getSimpleName();


    static {
        // Loaded when the class loads, before any photofilters Filter processes a bitmap in
        // displayThumbnail or onFilterSelected.
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Set on each save; on mounted storage the saved file name is this prefix plus a running
     * count, e.g. makemeold3.JPEG.
     */
    public static String SAVED_PHOTO_FILE_NAME;
    AdView adView;
    InterstitialAd interstitialAd;
    /**
     * One request object, reused for the banner and for every interstitial load.
     */
    AdRequest adRequest = new AdRequest.Builder()
            .build();
    String enteredText;
    private ImageView mainImageView;
    private StickerView stickerView;
    private RelativeLayout imageLayout;
    private SeekBar sizeSeekBar;
    private SeekBar rotateSeekBar;
    private RelativeLayout seekBarLayout;
    private Button addTextButton;
    private Button fontButton;
    private Button colorButton;
    private Button textSizeButton;
    private Button rotateButton;
    private Button saveButton;
    private Button shareButton;
    private Button colorFilterButton;
    private RecyclerView filterRecyclerView;
    ThumbnailAdapter thumbnailAdapter;
    /**
     * Backing list given to thumbnailAdapter; displayThumbnail refills it in place, so the adapter
     * keeps the same reference.
     */
    List<ThumbnailItem> thumbnailItems;
    /**
     * Nothing in the class reassigns originalBitmap after initViews. Each filter starts from a
     * fresh copy of it, so filters do not stack on one another.
     */
    Bitmap filteredBitmap, originalBitmap;
    private String[] fontFamilies;
    /**
     * The latest text view added. Font, color, size and rotation changes apply to it alone, and
     * null means there is no text to edit yet.
     */
    private TextView selectedTextView;
    private File tempPhotoFile;
    private File savedPhotoFile;
    /**
     * Shared by every DragTouchListener to spot double taps on any text view.
     */
    private GestureDetector gestureDetector;
    private ColorPicker colorPicker;
    /**
     * Set only by the filter button; every other button in onClick resets it.
     */
    private Boolean filterPanelVisible = false;
    /**
     * Nothing in this class sets it false; if it were false, DragTouchListener would return false
     * and would not move the view.
     */
    private boolean touchDragEnabled = true;
    private Boolean imageSaved = false;

    /**
     * Chooses where saveImage writes its temporary JPEG. It uses an app-named temp folder on
     * external storage when that storage is mounted, and otherwise the app's private files
     * directory.
     */
    private void initTempFile() {
        String storagePath;
        storagePath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(storagePath + "/" + getString(R.string.app_name) + "/temp");
        dir.mkdirs();
        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            tempPhotoFile = new File(storagePath + "/" + getString(R.string.app_name) + "/temp/", TEMP_PHOTO_FILE_NAME);
        } else {
            tempPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
    }

    /**
     * Binds the views, sets up the horizontal filter strip, decodes the image and registers the
     * activity as the buttons' click listener. It reads the "picture" byte array from the intent
     * extras, so the starting intent must carry it.
     */
    private void initViews() {
        mainImageView = findViewById(R.id.mainimage);
        stickerView = findViewById(R.id.selectedImageView);
        imageLayout = findViewById(R.id.image_layout);

        sizeSeekBar = findViewById(R.id.sizee);
        rotateSeekBar = findViewById(R.id.rotatee);
        seekBarLayout = findViewById(R.id.seekbar_layout);

        addTextButton = findViewById(R.id.add_text_btn);
        fontButton = findViewById(R.id.font_btn);
        colorButton = findViewById(R.id.color_btn);
        textSizeButton = findViewById(R.id.text_size_btn);
        rotateButton = findViewById(R.id.rotate_btn);
        saveButton = findViewById(R.id.save_btn);
        shareButton = findViewById(R.id.share_btn);
        colorFilterButton = findViewById(R.id.color_filter_btn);

        filterRecyclerView = findViewById(R.id.rvFilterView);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Converts 8 dp to pixels for the screen's density; for example, 8 dp at density 2.0 gives
        // 16 px between thumbnails.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        filterRecyclerView.addItemDecoration(new SpacesItemDecoration(space));
        // thumbnailAdapter has not been created at this point; onCreate sets the layout manager
        // and the real adapter after initViews returns.
        filterRecyclerView.setAdapter(thumbnailAdapter);


        colorPicker = new ColorPicker(this);

        // DoubleTapGestureListener returns true from onDoubleTap, which is how DragTouchListener
        // recognises a double tap.
        gestureDetector = new GestureDetector(StickerActivity.this, new DoubleTapGestureListener());
        Bundle extras = getIntent().getExtras();
        byte[] byteArray = extras.getByteArray("picture");
        // The shown image, the thumbnails and every filter result all derive from this decoded
        // bitmap.
        originalBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        mainImageView.setImageBitmap(originalBitmap);


        addTextButton.setOnClickListener(this);
        fontButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        colorFilterButton.setOnClickListener(this);
    }

    /**
     * Shows the seek-bar panel with only the rotation bar and binds that bar to selectedTextView.
     * Each call replaces the bar's previous listener.
     */
    private void setupRotateControls() {
        seekBarLayout.setVisibility(View.VISIBLE);
        rotateSeekBar.setVisibility(View.VISIBLE);
        sizeSeekBar.setVisibility(View.INVISIBLE);

        rotateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (selectedTextView != null) {
                    // The progress value is used directly as degrees; for example, 45 turns the
                    // text 45 degrees clockwise about its center.
                    selectedTextView.setRotation(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // With no text added, each touch on the bar asks for text once.
                if (selectedTextView == null) {
                    Toast.makeText(StickerActivity.this, "Add Text First!!", Toast.LENGTH_SHORT).show();
                    showTextDialog();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Snapshots the whole image layout, with the photo and any text views on it, through the
     * drawing cache. It writes the snapshot as a JPEG to the temp file, then copies it to a
     * numbered file and adds that file to the media scanner. When either write fails it says so
     * and returns false.
     */
    private boolean saveImage() {

        // Prefix for the numbered output file.
        SAVED_PHOTO_FILE_NAME = "makemeold";
        // Enabling the cache lets getDrawingCache below return a bitmap of everything inside
        // imageLayout, including the added text views.
        imageLayout.setDrawingCacheEnabled(true);
        int totalHeight = imageLayout.getMeasuredHeight();
        int totalWidth = imageLayout.getMeasuredWidth();

        // Lays the layout out at the origin at its measured size for the snapshot; the layout
        // params set after the copy put it back below the title.
        imageLayout.layout(0, 0, totalWidth, totalHeight);

        Bitmap b = imageLayout.getDrawingCache(true);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempPhotoFile);
            // Written at JPEG quality 90.
            b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return saveFailed();
        }


        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The count starts at 0 and is incremented before the file is named, so the first save on
        // mounted storage is makemeold1.JPEG.
        int count = settings.getInt("count", 0);

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("count", count + 1);
        // commit writes at once, so the new count is stored even if the later copy fails, and that
        // number is then used up.
        editor.commit();

        String storagePath;
        storagePath = Environment.getExternalStorageDirectory().toString();
        File dir = new File(storagePath + "/" + getString(R.string.app_name) + "/" + getString(R.string.app_name));
        dir.mkdirs();

        String storageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            // Worked example: a stored count of 4 gives makemeold5.JPEG in the app-named folder at
            // the storage root.
            savedPhotoFile = new File(storagePath + "/" + getString(R.string.app_name) + "/" + SAVED_PHOTO_FILE_NAME + (count + 1) + ".JPEG");
            try {
                // Opening and closing the stream leaves an empty file at this path, which copyFile
                // then fills.
                FileOutputStream fos1 = new FileOutputStream(savedPhotoFile);
                fos1.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Without mounted storage, the file is the bare prefix with no count or extension, so
            // each such save replaces the last one.
            savedPhotoFile = new File(getFilesDir(), SAVED_PHOTO_FILE_NAME);
        }

        try {
            copyFile(tempPhotoFile, savedPhotoFile);
        } catch (IOException e) {
            e.printStackTrace();
            return saveFailed();
        }
        // Resets the layout params after the layout() call: the layout takes mainImageView's size
        // and sits below the title.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mainImageView.getWidth(), mainImageView.getHeight());
        // The margin scales with screen height against an 800-pixel base; on a screen 1600 px
        // high, 90*1600/800 gives 180 px top and bottom.
        int topMargin = 90 * getResources().getDisplayMetrics().heightPixels / 800;
        int bottomMargin = 90 * getResources().getDisplayMetrics().heightPixels / 800;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.title);
        layoutParams.setMargins(10, topMargin, 10, bottomMargin);
        imageLayout.setLayoutParams(layoutParams);
        imageLayout.setDrawingCacheEnabled(false);
        Toast.makeText(this, "Save to : " + savedPhotoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        try {
            // The scan registers the new file with the media store; its completion callback does
            // nothing. Any exception from the scan or the broadcast is swallowed, so the save
            // still returns true.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{savedPhotoFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
        }
        // Each successful save requests an interstitial and asks for it to be shown.
        interstitialAd.loadAd(adRequest);
        interstitialAd.show();
        return true;
    }

    /** Ends a failed save: drops the drawing cache, puts the layout back in place and says so. */
    private boolean saveFailed() {
        imageLayout.setDrawingCacheEnabled(false);
        imageLayout.requestLayout();
        Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
        return false;
    }


    /**
     * Takes a View so it can serve as a click handler; it ends the screen the same way a back
     * press does.
     */
    public void back(View view) {
        super.onBackPressed();
    }

    /**
     * Copies src to dst in 1 KB chunks. Both streams are closed in finally, even when a read or
     * write throws, and the IOException passes to the caller; saveImage turns it into saveFailed.
     */
    public void copyFile(File src, File dst) throws IOException {
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            inStream = new FileInputStream(src);
            outStream = new FileOutputStream(dst);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, len);
            }
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    /**
     * imageSaved is only ever false here, so every share first saves a new numbered file and
     * shares that one. When that save fails, nothing is shared.
     */
    private void shareImage()

    {
        // Hides the seek-bar panel before the save runs.
        seekBarLayout.setVisibility(View.INVISIBLE);
        if (!imageSaved) {
            if (!saveImage()) {
                return;
            }
        }

        Intent share = new Intent();

        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");

        // Shares a file Uri pointing to the numbered file that saveImage just wrote.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedPhotoFile));

        share.putExtra(Intent.EXTRA_TEXT, "Hello, Download This App @ https://play.google.com/store/apps/details?id=" + getPackageName());


        // The chooser lets the user pick which app receives the image.
        startActivity(Intent.createChooser(share, "Send your image"));

    }


    /**
     * On Confirm, applies the chosen color to selectedTextView; if no text exists yet, it opens
     * the text dialog instead.
     */
    private void showColorPicker() {
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("ColorPicker Dialog");
        builder.setPreferenceName("MyColorPickerDialog");
        builder.setPositiveButton("Confirm", new ColorListener() {
            @Override
            public void onColorSelected(ColorEnvelope colorEnvelope) {
                if (selectedTextView != null) {
                    selectedTextView.setTextColor(colorEnvelope.getColor());
                } else {
                    showTextDialog();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Only reveals the filter strip and sets the flag; the other buttons hide the strip again.
     */
    private void showFilterList() {
        filterRecyclerView.setVisibility(View.VISIBLE);
        filterPanelVisible = true;

    }

    @Override
    public void onClick(View view) {
        // Every branch except the filter button clears filterPanelVisible and hides the filter
        // strip. Size and rotate leave the seek-bar panel visible because their setup shows it;
        // the other actions hide it. The save result is ignored here because saveImage reports a
        // failure itself.
        switch (view.getId()) {
            case R.id.add_text_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                showTextDialog();
                seekBarLayout.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.GONE);

                break;
            case R.id.font_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                showFontDialog();
                seekBarLayout.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.color_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                showColorPicker();
                seekBarLayout.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.text_size_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                setupTextSizeControls();
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.rotate_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                setupRotateControls();
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.save_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                saveImage();
                seekBarLayout.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.share_btn:
                if (filterPanelVisible) {
                    filterPanelVisible = false;
                }
                shareImage();
                seekBarLayout.setVisibility(View.GONE);
                filterRecyclerView.setVisibility(View.GONE);
                break;
            case R.id.color_filter_btn:
                showFilterList();
                seekBarLayout.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Removes the view from the image layout. When that is the selected text, the controls ask for
     * new text again.
     */
    private void showDeleteDialog(final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Once removed from imageLayout, the text no longer appears in later snapshots.
                imageLayout.removeView(view);
                if (view == selectedTextView) {
                    selectedTextView = null;
                }
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lists each font asset named in R.array.FontFamily, with each row showing the app name in
     * that font; tapping a row applies that font to selectedTextView. Opening it also requests and
     * shows an interstitial each time.
     */
    private void showFontDialog() {
        fontFamilies = getResources().getStringArray(R.array.FontFamily);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_font);

        ListView fontListview = dialog.findViewById(R.id.listview_fonts);

        fontListview.setAdapter(new BaseAdapter() {
            // The adapter reads the same resource array as fontFamilies, so row positions match
            // the indexes used in the click listener.
            public String fontNames[] = getResources().getStringArray(R.array.FontFamily);
            public Typeface typeface;
            public TextView textView;

            @Override
            public int getCount() {
                return fontNames.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                // Reuses a recycled row when the list offers one; the typeface is still loaded
                // from assets on every bind.
                if (convertView == null) {
                    textView = new TextView(getApplicationContext());

                } else {
                    textView = (TextView) convertView;
                }
                // Each array entry is an asset path passed straight to createFromAsset.
                typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), fontNames[position]);
                textView.setTypeface(typeface);
                textView.setText(getString(R.string.app_name));
                textView.setPadding(4, 4, 4, 4);
                textView.setTextColor(Color.BLACK);
                textView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
                textView.setBackgroundColor(0x3d485a);
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                // Row height is 150 pixels.
                textView.setHeight(150);
                return textView;

            }
        });


        //Listview on click munus ko kam
        fontListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (selectedTextView != null) {
                    // i is the tapped row's position, which indexes fontFamilies because the rows
                    // come from the same array in the same order.
                    selectedTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontFamilies[i]));
                } else {
                    Toast.makeText(getApplicationContext(), "Add Text First", Toast.LENGTH_SHORT).show();
                    showTextDialog();
                }
                dialog.dismiss();
            }
        });


        dialog.show();
        interstitialAd.loadAd(adRequest);
        interstitialAd.show();

    }

    /**
     * Each press of Add creates a new TextView holding the entered text, adds it to imageLayout
     * and makes it selectedTextView. Earlier texts stay in the layout and can still be dragged or
     * deleted, but the style controls no longer reach them. Empty input still adds an empty view.
     */
    private void showTextDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_text);

        final EditText editText = dialog.findViewById(R.id.et_add_text);
        Button addButton = dialog.findViewById(R.id.add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                enteredText = editText.getText().toString();

                selectedTextView = new TextView(StickerActivity.this);
                selectedTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                selectedTextView.setText(enteredText);
                // Stretches the glyphs to twice their normal width.
                selectedTextView.setTextScaleX(2.0f);
                selectedTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                // setTextSize(float) uses sp, so this is 20 sp.
                selectedTextView.setTextSize(20);
                selectedTextView.setPadding(10, 10, 10, 10);
                selectedTextView.setText(enteredText);
                // The view was just created, so it is not yet attached and is added here.
                if (!ViewCompat.isAttachedToWindow(selectedTextView)) {
                    imageLayout.addView(selectedTextView);
                }
                // Each text gets its own listener with its own drag offsets; all of them share
                // gestureDetector.
                selectedTextView.setOnTouchListener(new DragTouchListener());
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Like setupRotateControls, it shows only the size bar. The progress becomes the text size in
     * sp, so 30 gives 30 sp and 0 gives zero-size text. Exceptions during setup are logged under
     * the tag ERROR.
     */
    private void setupTextSizeControls() {
        try {
            seekBarLayout.setVisibility(View.VISIBLE);
            sizeSeekBar.setVisibility(View.VISIBLE);
            rotateSeekBar.setVisibility(View.INVISIBLE);

            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (selectedTextView != null) {
                        selectedTextView.setTextSize(i);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (selectedTextView == null) {
                        Toast.makeText(StickerActivity.this, "Add Text First!!", Toast.LENGTH_SHORT).show();
                        showTextDialog();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

        } catch (Exception e) {
            Log.e("ERROR", e.getMessage());
        }
    }

    /**
     * Order matters: the content view must be set before the views are bound, and the adapter must
     * exist before displayThumbnail, whose worker fills the adapter's list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sticker);

        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        // The interstitial's ad unit id comes from string resources.
        interstitialAd.setAdUnitId(getString(R.string.ad_unit_id));

        initViews();
        initTempFile();
        thumbnailItems = new ArrayList<>();
        // Replaces the adapter and layout manager that initViews set; this adapter shares
        // thumbnailItems with displayThumbnail.
        thumbnailAdapter = new ThumbnailAdapter(thumbnailItems, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(StickerActivity.this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager);
        filterRecyclerView.setAdapter(thumbnailAdapter);
        // If decoding produced null, displayThumbnail falls back to the pictureName asset.
        displayThumbnail(originalBitmap);

    }

    /**
     * Runs on a background thread. It scales the image to 100x100, queues one unfiltered "Normal"
     * item plus one item per filter in FilterPack, and has ThumbnailsManager process them. It then
     * hands the result to the main thread. If both the given bitmap and the fallback asset are
     * null, no thumbnails are shown.
     */
    public void displayThumbnail(Bitmap bitmap) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Bitmap thumbImg;
                if (bitmap == null) {
                    thumbImg = BitmapUtils.getBitmapFromAssets(StickerActivity.this, pictureName, 100, 100);
                } else {
                    // Scaling ignores the aspect ratio; for example, an 800x600 image is squeezed
                    // into a 100x100 square.
                    thumbImg = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

                }
                if (thumbImg == null) {
                    return;
                }


                // ThumbnailsManager keeps one shared queue. Clearing it, and the list before it is
                // refilled, keeps repeated calls from adding duplicate previews.
                ThumbnailsManager.clearThumbs();

                // The first item has no filter set and is labelled Normal.
                ThumbnailItem thumbnailItem = new ThumbnailItem();
                thumbnailItem.image = thumbImg;
                thumbnailItem.filterName = "Normal";
                ThumbnailsManager.addThumb(thumbnailItem);


                List<Filter> filters = FilterPack.getFilterPack(StickerActivity.this);
                // Every filter item shares the same thumbImg as its source.
                for (Filter filter : filters) {


                    ThumbnailItem t1 = new ThumbnailItem();
                    t1.image = thumbImg;
                    t1.filter = filter;
                    t1.filterName = filter.getName();
                    ThumbnailsManager.addThumb(t1);
                }


                final List<ThumbnailItem> processed = ThumbnailsManager.processThumbs(StickerActivity.this);
                // The list backs the shown adapter, so it is refilled and the adapter notified on
                // the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnailItems != null) {
                            thumbnailItems.clear();
                        }
                        thumbnailItems.addAll(processed);
                        thumbnailAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        new Thread(r).start();
    }

    /**
     * Called with the filter tapped in the strip. It copies the original into a mutable ARGB_8888
     * bitmap and shows the filtered copy, so picking another filter starts from the unfiltered
     * image. Text views are not touched, and the next save captures whatever mainImageView shows.
     */
    @Override
    public void onFilterSelected(Filter filter) {
        filteredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImageView.setImageBitmap(filter.processFilter(filteredBitmap));
    }

    /**
     * Reports only a double tap as handled, so the detector's onTouchEvent returns true on the
     * event that completes a double tap.
     */
    private class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Drags the touched text view with the finger and passes every event to the shared detector.
     */
    private class DragTouchListener implements View.OnTouchListener {
        private float offsetX;
        private float offsetY;
        private boolean touched;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int eventAction = event.getAction();
            // Each event, moves included, goes to the detector first so it sees complete tap
            // sequences.
            touched = gestureDetector.onTouchEvent(event);
            // A double tap on the text asks whether to delete it
            if (touched) {
                showDeleteDialog(view);
            }
            if (touchDragEnabled) {

                final float x = event.getRawX();
                final float y = event.getRawY();

                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores the gap between the view's position and the finger's screen
                        // position; for example, a view at x 100 touched at raw x 250 gives
                        // offsetX -150.
                        offsetX = view.getX() - event.getRawX();
                        offsetY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Places the view at the finger plus the stored gap, so the same point
                        // stays under the finger: continuing the example, raw x 300 puts the view
                        // at x 150. A duration of 0 makes the move instant.
                        view.animate()
                                .x(event.getRawX() + offsetX)
                                .y(event.getRawY() + offsetY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        break;
                }
                // Consuming the event keeps the rest of the gesture, including the move events,
                // coming to this listener.
                return true;
            } else {
                return false;
            }
        }
    }
}
