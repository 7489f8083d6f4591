package name.welbeza.android.launcher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.icons.CachedInternalIcons;
import apps.AppInfoUtils;
import app.icons.IconSource;
import app.icons.InternalIconSource;
import app.icons.PackageIconSource;
import app.startup2.ListItemStyles;
import app.views.ViewFactory;
import name.welbeza.android.launcher.activity.crop.PhotoCropper;
import name.welbeza.android.activity.ScrollListActivity;
import name.welbeza.android.launcher.bigmessages.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the app's own icons and those of the installed icon packs (the pack's icon for the
 * tile's app, given as "fist_icon_package_name", comes first); the picked one is returned as the
 * key "icon_data". A picture of the user's own is cropped and returned as the crop's result.
 */
public class IconPickerActivity extends ScrollListActivity {

    /**
     * How icon packs make themselves known to home apps.
     */
    private static final String ICON_PACK_ACTION = "org.adw.launcher.THEMES";
    private static final int ICONS_PER_ROW = 4;

    private static final int PICK_PICTURE = 1;

    private final List<IconSource> sources = new ArrayList<>();
    private final PhotoCropper cropper = new PhotoCropper(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<View> rows = new ArrayList<>();
        rows.add(ViewFactory.createButton(this, R.string.iconPickerPicture, R.drawable.change_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropper.pickImage(PICK_PICTURE);
            }
        }));
        addSource(rows, getString(R.string.iconPickerBuiltIn), new InternalIconSource(this));
        final String component = getAppComponent();
        for (ResolveInfo pack : getPackageManager().queryIntentActivities(new Intent(ICON_PACK_ACTION), 0)) {
            final String packageName = pack.activityInfo.packageName;
            final String label = pack.loadLabel(getPackageManager()).toString();
            addSource(rows, label, new PackageIconSource(this, packageName, component));
            addSource(rows, label, new CachedInternalIcons(this, packageName));
        }
        getListView().setItems(rows);
    }

    /**
     * The component of the tile's app as icon packs name it, or null.
     */
    private String getAppComponent() {
        // A package, or an app picked from the list of apps as "package/activity".
        final String packageName = getIntent().getStringExtra("fist_icon_package_name");
        final ActivityInfo app = TextUtils.isEmpty(packageName) ? null : AppInfoUtils.findActivityInfo(getPackageManager(), packageName);
        return app == null ? null : new ComponentName(app.packageName, app.name).flattenToString();
    }

    /**
     * A label, then the source's icons in rows; a source without icons adds nothing.
     */
    private void addSource(List<View> rows, String label, final IconSource source) {
        final List icons = source.getDrawables();
        if (icons.isEmpty()) {
            return;
        }
        sources.add(source);
        rows.add(ViewFactory.createLabel(this, label));
        LinearLayout row = null;
        for (int i = 0; i < icons.size(); i++) {
            if (i % ICONS_PER_ROW == 0) {
                row = new LinearLayout(this);
                row.setWeightSum(ICONS_PER_ROW);
                rows.add(row);
            }
            final int position = i;
            final ImageView icon = new ImageView(this);
            icon.setImageDrawable((Drawable) icons.get(i));
            ListItemStyles.applyIconPadding(icon);
            icon.setLayoutParams(new LinearLayout.LayoutParams(0, ListItemStyles.dpToPx(96, this), 1));
            icon.setContentDescription(label + " " + (i + 1));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("icon_data", source.getIconKey(position)));
                    finish();
                }
            });
            row.addView(icon);
        }
    }

    /**
     * A picked picture is cropped; the cropped one is the result, which IconPreference reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_PICTURE) {
            cropper.setImportedImage(data);
            cropper.startCrop();
        } else {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        for (IconSource source : sources) {
            source.recycle();
        }
        super.onDestroy();
    }
}
