package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vasco.papeldeparede.vikkynsnorth.MAplication;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.Splash_Pausa;
import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.PermissionHelper;
import vasco.papeldeparede.vikkynsnorth.adapters.LiveImageGridAdapter;
import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/**
 * Same grid and ad flow as the gallery. After the delay, a tap clears the system wallpaper, stores
 * "" as the current wallpaper, requests permission with code 1001 and shows msg_01 if the
 * permission is held.
 */
public class ResetWallpaperFragment extends Fragment implements LiveImageGridAdapter.OnItemClickListener
{
    static {
        // Runs once, when the class is first loaded and before any instance exists.
        MAplication.initialize();
    }
    private CoordinatorLayout coordinatorLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    private RecyclerView recyclerView;

    LiveImageGridAdapter adapter;
    List<ValueHolder> wallpapers =new ArrayList<>();
    private View rootView;
    private AnimationDrawable backgroundAnimation;

    private ProgressBar progressBar;

    /**
     * Holds "10" only between the T override and the next onResume, and "" after every other path.
     */
    private String pendingAction; // Ação a ser executada apos o anúncio.

    /**
     * loadInterstitialAd needs it assigned first.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;

    /**
     * Holds "0" to "14" after a tap, and "" before the first one.
     */
    public static String selectedCategory="";


    // Método para esconder o ProgressBar
    private void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // Método de carregar anúncio do Admob
    public void loadInterstitialAd() {

        // Variável adRequest utilizada para carregar o anúncio do Admob
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

        // Carregar o anúncio
        interstitialAd.loadAd(adRequest);
    }

    // Método para mostrar o ProgressBar
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }


    private void setupDrawerAndGrid(){
        drawerLayout=rootView.findViewById(R.id.drawerLayout);
        drawerToggle=new ActionBarDrawerToggle(getActivity(),drawerLayout,R.string.textosubmenu,R.string.textosubmenu);
        drawerLayout.setDrawerListener(drawerToggle);
        recyclerView=rootView.findViewById(R.id.recy);
        adapter=new LiveImageGridAdapter(wallpapers,this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause the background animation when the fragment is not visible
        if (backgroundAnimation != null && backgroundAnimation.isRunning()) {
            backgroundAnimation.stop();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume the background animation when the fragment is visible again
        if (backgroundAnimation != null && !backgroundAnimation.isRunning()) {
            backgroundAnimation.start();
        }
        // Runs on every resume, including the first one. It only acts when pendingAction is "10".
        applyPendingReset();
    }

    public void applyPendingReset() {
        // Clears the FLAG_NOT_TOUCHABLE that T sets before starting Splash_Pausa.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Executa a ação pendente definida no evento do anúncio
        if (pendingAction != null && pendingAction.equals("10")) {
            // Reset first so that later resumes do not repeat this. On this path the only steps
            // are the permission request and the toast; the clear runs in the listener and ads-off
            // paths.
            pendingAction = "";

            PermissionHelper.requestPermission(getActivity(), this, 1001);
            if (PermissionHelper.hasPermission(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.msg_01), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Position 0 gives "0" and position 14 gives "14". Higher positions keep the previous value.
     * The clear below runs whatever the tap position.
     */
    @Override
    public void onItemClick(int i) {

        // Variável itemNumber utilizada para informar o número do item clicado. Acrescentou +1 para não começar com 0.
        int itemNumber = i + 1;

        // Verificar qual o item clicado e ao clicar seta o valor do item na variável selectedCategory.
        if (itemNumber==1){
            selectedCategory = "0";
        }
        if (itemNumber==2){
            selectedCategory = "1";
        }
        if (itemNumber==3){
            selectedCategory = "2";
        }
        if (itemNumber==4){
            selectedCategory = "3";
        }
        if (itemNumber==5){
            selectedCategory = "4";
        }
        if (itemNumber==6){
            selectedCategory = "5";
        }
        if (itemNumber==7){
            selectedCategory = "6";
        }
        if (itemNumber==8){
            selectedCategory = "7";
        }
        if (itemNumber==9){
            selectedCategory = "8";
        }
        if (itemNumber==10){
            selectedCategory = "9";
        }
        if (itemNumber==11){
            selectedCategory = "10";
        }
        if (itemNumber==12){
            selectedCategory = "11";
        }
        if (itemNumber==13){
            selectedCategory = "12";
        }
        if (itemNumber==14){
            selectedCategory = "13";
        }
        if (itemNumber==15){
            selectedCategory = "14";
        }

        //Verificar se os anúncios estão habilitados ou não.
        if (AppPrefs.getInstance(getActivity()).getAdStatus().equals("SIM")){
            // Normal code with ads

            interstitialAd = new InterstitialAd(requireActivity());

            // Id da página
            interstitialAd.setAdUnitId(getActivity().getResources().getString(R.string.id_splash));

            // Evento do anúncio
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){
                @Override
                public void E() {
                    super.E();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Cleared so that a later resume does not also run applyPendingReset's step.
                    pendingAction = ""; // Define contra erro
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            hideProgress();
                            // Normal code to remove wallpaper
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                            try
                            {
                                // The stored wallpaper becomes "" before clear() runs. If clear()
                                // throws IOException, the stored value is already "" and the error
                                // is only logged.
                                AppPrefs.getInstance(getActivity()).setCurrentWallpaper("");
                                myWallpaperManager.clear();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }

                            // The permission request comes after the clear, so the clear never
                            // waits on it. The toast shows only if hasPermission is true right
                            // after the request.
                            PermissionHelper.requestPermission(getActivity(), ResetWallpaperFragment.this, 1001);
                            if (PermissionHelper.hasPermission(getActivity())) {
                                Toast.makeText(getActivity(), getString(R.string.msg_01), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000); // 1 segundos LOADING PROGRESS
                    // Cria um novo pedido de anúncio.
                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }

                @Override
                public void M() {
                    super.M();
                    pendingAction = ""; // Define contra erro
                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            hideProgress();
                            // Normal code to remove wallpaper
                            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                            try
                            {
                                AppPrefs.getInstance(getActivity()).setCurrentWallpaper("");
                                myWallpaperManager.clear();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }

                            PermissionHelper.requestPermission(getActivity(), ResetWallpaperFragment.this, 1001);
                            if (PermissionHelper.hasPermission(getActivity())) {
                                Toast.makeText(getActivity(), getString(R.string.msg_01), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 1000); // 1 segundos LOADING PROGRESS
                    // Cria um novo pedido de anúncio.
                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }

                // Stores "10" so that applyPendingReset acts on the next resume. This path clears
                // no wallpaper itself.
                @Override
                public void T() {
                    // Armazena a ação que o método "onResume" executa quando a página voltar.
                    pendingAction = "10";

                    showProgress();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            hideProgress();
                            // Abre a pagina SPLASH
                            requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            Intent intent = new Intent(getActivity(), Splash_Pausa.class);
                            startActivity(intent);
                            }
                    }, 1000); // 1 segundo LOADING PROGRESS
                }


                @Override
                public void V() {
                    super.V();
                }
            });
            // Must run after interstitialAd was replaced and given its listener, because
            // loadInterstitialAd reads the field.
            loadInterstitialAd();
        } else {
            // Anúncios desabilitados
            pendingAction = ""; // Define contra erro
            // With ads off, the steps are the same as onAdFailedToLoad and M: 1000 ms of
            // progress, then the clear, the permission request and the toast.
            showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    hideProgress();
                    // Normal code to remove wallpaper
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getActivity());
                    try
                    {
                        AppPrefs.getInstance(getActivity()).setCurrentWallpaper("");
                        myWallpaperManager.clear();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    PermissionHelper.requestPermission(getActivity(), ResetWallpaperFragment.this, 1001);
                    if (PermissionHelper.hasPermission(getActivity())) {
                        Toast.makeText(getActivity(), getString(R.string.msg_01), Toast.LENGTH_SHORT).show();
                    }
                    }
            }, 1000); // 1 segundo LOADING PROGRESS
            // Cria um pedido de anúncio.
            new com.google.android.gms.ads.AdRequest.Builder().build();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment2, viewGroup, false);

        // ProgressBar
        progressBar = rootView.findViewById(R.id.progressBar);

        // Anúncios Admob
        interstitialAd = new InterstitialAd(getActivity()); //Anúncios de intervalo iniciais
        // Recreated on each view creation, and onItemClick replaces it again when ads are on.
        interstitialAd.setAdUnitId(getString(R.string.id_splash));//Anúncios de intervalo iniciais
        new com.google.android.gms.ads.AdRequest.Builder().build();

        // Componentes XML
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

        // Set up the animated background for the CoordinatorLayout
        backgroundAnimation = (AnimationDrawable) coordinatorLayout.getBackground();
        // The background of coordinator_layout in fragment2 must be an AnimationDrawable, or the
        // cast above throws. Fades are 2000 ms each way, and onResume starts the animation.
        backgroundAnimation.setEnterFadeDuration(2000); // Duration in milliseconds for each fade in step
        backgroundAnimation.setExitFadeDuration(2000); // Duration in milliseconds for each fade out step

       // Methods
        setupDrawerAndGrid();

        return rootView;
    }
}
