/*
 * One click listener class serves several screens: the integer kind picks a branch and the untyped
 * owner is cast to the type that branch expects, so a listener built with a mismatched owner
 * throws ClassCastException on its first click. Branches generate nickname suggestions in a
 * dialog, post a dispatch task on a connecting dialog's container, open a picker on a folder in
 * external storage, open the article dialog for all articles from the main activity or a feed
 * fragment, or forward the click to a view inside a list row. Kinds outside 0 to 6 do nothing.
 */
package app.ui;

import androidx.appcompat.widget.Toolbar;
import android.os.Message;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.adapter.CommentViewHolder;
import app.adapter.PostViewHolder;
import app.dispatch.DispatchTask;
import app.text.StringFormatter;

import com.tordaren.androidturbodrive.MainActivity;
import com.tordaren.androidturbodrive.R;
import com.tordaren.androidturbodrive.moduls.NicknameModel;

import java.io.File;
import java.util.Random;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickListener(Object object, int i) {
        this.kind = i;
        this.owner = object;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NicknameDialogFragment nicknameDialogFragment = (NicknameDialogFragment) this.owner;
                // Old suggestions are cleared before the input is checked, so an empty input also
                // empties the shown list.
                nicknameDialogFragment.nicknames.clear();
                String trim = nicknameDialogFragment.nicknameInput.getText().toString().trim();
                if (trim.isEmpty()) {
                    nicknameDialogFragment.nicknameInput.setError(nicknameDialogFragment.getString(R.string.enter_nickname));
                    // Notifying here makes the adapter show the cleared list instead of the
                    // previous suggestions.
                    nicknameDialogFragment.adapter.notifyDataSetChanged();
                    return;
                }
                // Builds 100 random nickname suggestions around the entered text
                Random random = new Random();
                for (int i = 0; i < 100; i++) {
                    String[] strArr = nicknameDialogFragment.prefixes;
                    // Each pool is sampled on its own with nextInt over its length; Random.nextInt
                    // throws IllegalArgumentException for a length of zero.
                    String str = strArr[random.nextInt(strArr.length)];
                    String[] strArr2 = nicknameDialogFragment.middleWords;
                    String str2 = strArr2[random.nextInt(strArr2.length)];
                    String[] strArr3 = nicknameDialogFragment.tailWords;
                    String str3 = strArr3[random.nextInt(strArr3.length)];
                    String[] strArr4 = nicknameDialogFragment.endWords;
                    String str4 = strArr4[random.nextInt(strArr4.length)];
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(" ");
                    sb.append(trim);
                    sb.append(" ");
                    sb.append(str2);
                    // The builder holds prefix, typed text and middle word joined by spaces; the
                    // end and tail words are passed to StringFormatter.concat after it. For input
                    // Ace and picks P and M, sb holds "P Ace M" before the call.
                    nicknameDialogFragment.nicknames.add(new NicknameModel(StringFormatter.concat(sb, " ", str4, " ", str3)));
                }
                // One notification after the loop refreshes the list once rather than once per
                // added item.
                nicknameDialogFragment.adapter.notifyDataSetChanged();
                return;
            case 1:
                ((ConnectingDialogFragment) this.owner).container.post(new DispatchTask(this, 10));
                return;
            case 2:
                // Whether this folder under the external storage root exists decides between a
                // not-installed toast and opening the picker.
                String path = Environment.getExternalStorageDirectory() + "/DCIM/Facebook/";
                File file = new File(path);
                Uri parse = Uri.parse(path);
                Fragment storageUsageDialogFragment = (StorageUsageDialogFragment) this.owner;
                if (!file.exists()) {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(storageUsageDialogFragment.getActivity(), storageUsageDialogFragment.getActivity().getString(R.string.not_installed), 0).show();
                    return;
                }
                Toast.makeText(storageUsageDialogFragment.getActivity(), storageUsageDialogFragment.getActivity().getString(R.string.fb_video_selected), 0).show();
                // ACTION_PICK with a wildcard type on the folder URI lets any app that handles
                // picking respond.
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setDataAndType(parse, "*/*");
                storageUsageDialogFragment.getActivity().startActivity(intent);
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.owner;
                // A finishing activity is skipped so no dialog is shown on a window that is being
                // torn down.
                if (!mainActivity.isFinishing()) {
                    mainActivity.showArticleDialog("all");
                    return;
                }
                return;
            case 4:
                ((MainActivity) ((PostFeedFragment) this.owner).requireActivity()).showArticleDialog("all");
                return;
            // Kinds 5 and 6 use performClick so tapping this element runs whatever listener the
            // name or avatar view already has.
            case 5:
                ((CommentViewHolder) this.owner).userName.performClick();
                return;
            case 6:
                ((PostViewHolder) this.owner).avatar.performClick();
                return;
        }
    }
}
