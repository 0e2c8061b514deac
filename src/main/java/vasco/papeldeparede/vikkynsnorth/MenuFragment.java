/*
 * Builds a ten-entry navigation menu from a view binding and gives each entry its own click
 * listener. On a click, the listener reads the static Principal.handler, queues an empty message
 * whose what code is the entry's position, and then repaints every entry. The positions run from 0
 * for wall to 9 for license. The clicked entry gets its blue drawable and blue label, and every
 * other entry goes back to its plain drawable and the textomenu color. The inflated binding sits
 * in a public static field, so it is state shared outside any one instance and is replaced each
 * time the view is inflated again. onCreateView must run before onViewCreated because the
 * listeners are attached through that field.
 */
package vasco.papeldeparede.vikkynsnorth;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import vasco.papeldeparede.vikkynsnorth.databinding.MenuBinding;

// Side menu: each entry sends its index to Principal's handler and highlights itself in blue.
public class MenuFragment extends Fragment {

    /**
     * Holds the views of the most recently inflated menu. Being static, it is shared by every
     * instance of this fragment, and nothing in this class resets it when the view is destroyed,
     * so it keeps pointing at the last layout inflated.
     */
    public static MenuBinding binding;

    /**
     * Inflates the menu layout and stores the binding in the static field before returning the
     * root, so that onViewCreated and every listener reach the same views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself; attaching it here as well would add the same view twice.
        binding = MenuBinding.inflate(inflater, container, false);
        // The root returned here becomes the fragment's view and is the one later passed to
        // onViewCreated.
        return binding.getRoot();
    }

    /**
     * Runs after onCreateView has returned a non-null view, so binding already points at the views
     * inflated for this instance when the listeners are attached.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every listener follows one pattern: notify Principal, then set all ten icons and all ten
        // labels. This leaves exactly one entry highlighted, whichever entry was highlighted
        // before. Entry 0 is the wall row.
        binding.itemWall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler is read when the click happens, not when the listener is attached,
                // so a handler assigned on Principal after this view was created is still used.
                Handler handler = Principal.handler;
                // When no handler is set, the click sends nothing, but the menu still repaints, so
                // the highlight can move even though Principal is never told.
                if (handler != null){
                    // sendEmptyMessage only queues a Message whose what is 0 and returns. The
                    // handler processes it later on its own looper, so the repaint below does not
                    // wait for Principal to react.
                    handler.sendEmptyMessage(0);
                }
                // Icons are set through the static binding field rather than a captured local, so
                // a click always acts on whichever binding was inflated last.
                binding.iconWall.setImageResource(R.drawable.bt_wall_blue);
                // Every entry that was not clicked is reset to its plain drawable even if it is
                // already plain. This unconditional reset is what clears the previous highlight,
                // without having to track which entry was active.
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                // Labels are colored through K(), which looks up the color resource on each call;
                // only the clicked entry's label takes R.color.blue, and the other nine take
                // R.color.textomenu.
                binding.labelWall.setTextColor(K().getColor(R.color.blue));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 1, live: the same sequence as entry 0, with the blue icon and the blue label moved
        // to the live row.
        binding.itemLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    // what = 1 reports the live entry. The codes follow the menu order, so any
                    // dispatch on what inside Principal's handler depends on these exact values.
                    handler.sendEmptyMessage(1);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                // Example: clicking wall and then live makes the wall listener set bt_wall_blue
                // first. This listener then sets bt_wall above and bt_live_blue here, so only live
                // stays blue.
                binding.iconLive.setImageResource(R.drawable.bt_live_blue);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                // The label color moves together with the icon: live is blue, and wall returns to
                // textomenu on the line above.
                binding.labelLive.setTextColor(K().getColor(R.color.blue));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 2, download: sends what = 2 and switches only the download icon and label to blue.
        binding.itemDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(2);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                // The download drawables are named btdownload and btdownload_blue. The repaint
                // refers to these exact names, so a renamed resource has to be renamed in every
                // listener.
                binding.iconDownload.setImageResource(R.drawable.btdownload_blue);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.blue));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 3, settings: sends what = 3, and its icon pair is bt_conf and bt_conf_blue.
        binding.itemSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(3);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf_blue);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.blue));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 4, share: sends what = 4 and highlights the share row. The message only carries
        // the position; whatever follows depends on Principal's handler.
        binding.itemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(4);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar_blue);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.blue));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 5, rate: sends what = 5. Adding an eleventh entry means adding a line for it to
        // every existing listener; otherwise the new row keeps a stale highlight after another
        // entry is clicked.
        binding.itemRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(5);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia_blue);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.blue));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 6, more: sends what = 6 and makes bt_mais_blue the only blue icon.
        binding.itemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(6);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais_blue);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.blue));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 7, email: sends what = 7. Clicking the same entry again resends the same code and
        // repaints the menu into the same state.
        binding.itemEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(7);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email_blue);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.blue));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 8, privacy: sends what = 8 and turns the bt_polpri icon into bt_polpri_blue.
        binding.itemPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    handler.sendEmptyMessage(8);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri_blue);
                binding.iconLicense.setImageResource(R.drawable.bt_license);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.blue));
                binding.labelLicense.setTextColor(K().getColor(R.color.textomenu));
            }
        });
        // Entry 9, license: the last row and the highest code the menu sends. The codes run from 0
        // to 9 with no gaps.
        binding.itemLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = Principal.handler;
                if (handler != null){
                    // Posting 9 happens before the repaint. Because the message is only queued,
                    // when the handler runs on the main thread the repaint below finishes before
                    // the handler sees the message.
                    handler.sendEmptyMessage(9);
                }
                binding.iconWall.setImageResource(R.drawable.bt_wall);
                binding.iconLive.setImageResource(R.drawable.bt_live);
                binding.iconDownload.setImageResource(R.drawable.btdownload);
                binding.iconSettings.setImageResource(R.drawable.bt_conf);
                binding.iconShare.setImageResource(R.drawable.btcompartilhar);
                binding.iconRate.setImageResource(R.drawable.bt_avalia);
                binding.iconMore.setImageResource(R.drawable.bt_mais);
                binding.iconEmail.setImageResource(R.drawable.bt_email);
                binding.iconPrivacy.setImageResource(R.drawable.bt_polpri);
                // Only the license row uses its _blue drawable here. The nine lines above have
                // already reset the other rows, whichever one was blue before.
                binding.iconLicense.setImageResource(R.drawable.bt_license_blue);
                binding.labelWall.setTextColor(K().getColor(R.color.textomenu));
                binding.labelLive.setTextColor(K().getColor(R.color.textomenu));
                binding.labelDownload.setTextColor(K().getColor(R.color.textomenu));
                binding.labelSettings.setTextColor(K().getColor(R.color.textomenu));
                binding.labelShare.setTextColor(K().getColor(R.color.textomenu));
                binding.labelRate.setTextColor(K().getColor(R.color.textomenu));
                binding.labelMore.setTextColor(K().getColor(R.color.textomenu));
                binding.labelEmail.setTextColor(K().getColor(R.color.textomenu));
                binding.labelPrivacy.setTextColor(K().getColor(R.color.textomenu));
                // This last step keeps the label in step with the icon, so the license row's icon
                // and text turn blue together.
                binding.labelLicense.setTextColor(K().getColor(R.color.blue));
            }
        });
    }

    /**
     * Returns the fragment's Resources through getResources(). That call needs the fragment to be
     * attached to a context, which is the case while its menu view can receive clicks.
     */
    private Resources K() {
        return getResources();
    }
}
