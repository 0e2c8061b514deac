package vasco.papeldeparede.vikkynsnorth.wallpaper2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import vasco.papeldeparede.vikkynsnorth.Principal;
import vasco.papeldeparede.vikkynsnorth.R;
import vasco.papeldeparede.vikkynsnorth.Splash_Pausa;
import vasco.papeldeparede.vikkynsnorth.AppPrefs;
import vasco.papeldeparede.vikkynsnorth.adapters.WallpaperAdapter;
import vasco.papeldeparede.vikkynsnorth.models.ValueHolder;

/**
 * Shows the category grid. A tap stores the chosen category in selectedCategory and then opens
 * WallpaperApplyFragment in flContent. When ads are off, that happens after one second of
 * progress. When ads are on, it goes through the interstitial listener below.
 */
public class GalleryFragment extends Fragment implements WallpaperAdapter.OnItemClickListener
{

    WallpaperAdapter adapter;
    List<ValueHolder> wallpapers =new ArrayList<>();
    private CoordinatorLayout coordinatorLayout;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;

    private RecyclerView recyclerView;

    private View rootView;

    private AnimationDrawable backgroundAnimation;

    private ProgressBar progressBar;
    /**
     * Static, so the value outlives this fragment instance. It is "" until the first tap on a
     * position from 0 to 45.
     */
    public static String selectedCategory = "";

    /**
     * Holds "10" only between the listener's T override and the next onResume. Every other path
     * sets it to "", and it is null before any tap.
     */
    private String pendingAction; // Ação a ser executada apos o anúncio.

    /**
     * loadInterstitialAd relies on onCreateView or onItemClick having assigned it first.
     */
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.AdRequest adRequest;


    // Método para esconder o ProgressBar
    private void hideProgress() {
        // Hiding is a no-op when the bar is already hidden. INVISIBLE keeps the bar's layout
        // space, so the grid does not shift.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    // Método para carregar o anúncio do Admob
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

    /**
     * Needs rootView already inflated, so it is called last in onCreateView. The adapter holds the
     * wallpapers list itself, and that list starts empty.
     */
    private void setupDrawerAndGrid(){
        drawerLayout=rootView.findViewById(R.id.drawerLayout);
        drawerToggle=new ActionBarDrawerToggle(getActivity(),drawerLayout,R.string.textosubmenu,R.string.textosubmenu);
        drawerLayout.setDrawerListener(drawerToggle);
        recyclerView=rootView.findViewById(R.id.recy);
        adapter=new WallpaperAdapter(wallpapers,this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Two columns, filled row by row: position 3 is the second row, second column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getActivity(),2);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * The animation stops while the fragment is paused, and onResume restarts it.
     */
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
        // Runs on every resume, including the first one, but only acts when pendingAction is "10".
        openWallpaperApplyIfPending();
    }

    public void openWallpaperApplyIfPending() {
        // Clears the FLAG_NOT_TOUCHABLE that T sets before starting Splash_Pausa, so the window
        // takes touches again. It is cleared whether or not it was set.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Executa a ação pendente definida no evento do anúncio
        if (pendingAction != null && pendingAction.equals("10")) {
            // Reset before navigating so that a later resume does not open WallpaperApplyFragment
            // a second time.
            pendingAction = "";

            // Define  e inicializa WallpaperApplyFragment como currentFragment
            Principal.fragmentClass = WallpaperApplyFragment.class;
            try {
                // newInstance needs a public no-argument constructor. If it fails, the exception
                // is only logged, and the transaction below uses whatever currentFragment held
                // before.
                Principal.currentFragment = WallpaperApplyFragment.class.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Abre o fragmento WallpaperApplyFragment
            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
            fragmentManager.replace(R.id.flContent, Principal.currentFragment);
            fragmentManager.addToBackStack(null);
            fragmentManager.commit();
        }
    }


    /**
     * Maps the zero-based position to its decimal string, so position 0 gives "0" and position 45
     * gives "45". For positions above 45, selectedCategory keeps its previous value, or "" if
     * nothing was tapped yet. The separate ifs can match at most once.
     */
    @Override
    public void onItemClick(int position) {

        // Variável itemNumber utilizada para informar o número do item clicado. Acrescentou +1 para não começar com 0.
        int itemNumber = position + 1;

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
        if (itemNumber==16){
            selectedCategory = "15";
        }
        if (itemNumber==17){
            selectedCategory = "16";
        }
        if (itemNumber==18){
            selectedCategory = "17";
        }
        if (itemNumber==19){
            selectedCategory = "18";
        }
        if (itemNumber==20){
            selectedCategory = "19";
        }
        if (itemNumber==21){
            selectedCategory = "20";
        }
        if (itemNumber==22){
            selectedCategory = "21";
        }
        if (itemNumber==23){
            selectedCategory = "22";
        }
        if (itemNumber==24){
            selectedCategory = "23";
        }
        if (itemNumber==25){
            selectedCategory = "24";
        }
        if (itemNumber==26){
            selectedCategory = "25";
        }
        if (itemNumber==27){
            selectedCategory = "26";
        }
        if (itemNumber==28){
            selectedCategory = "27";
        }
        if (itemNumber==29){
            selectedCategory = "28";
        }
        if (itemNumber==30){
            selectedCategory = "29";
        }
        if (itemNumber==31){
            selectedCategory = "30";
        }
        if (itemNumber==32){
            selectedCategory = "31";
        }
        if (itemNumber==33){
            selectedCategory = "32";
        }
        if (itemNumber==34){
            selectedCategory = "33";
        }
        if (itemNumber==35){
            selectedCategory = "34";
        }
        if (itemNumber==36){
            selectedCategory = "35";
        }
        if (itemNumber==37){
            selectedCategory = "36";
        }
        if (itemNumber==38){
            selectedCategory = "37";
        }
        if (itemNumber==39){
            selectedCategory = "38";
        }
        if (itemNumber==40){
            selectedCategory = "39";
        }
        if (itemNumber==41){
            selectedCategory = "40";
        }
        if (itemNumber==42){
            selectedCategory = "41";
        }
        if (itemNumber==43){
            selectedCategory = "42";
        }
        if (itemNumber==44){
            selectedCategory = "43";
        }
        if (itemNumber==45){
            selectedCategory = "44";
        }
        if (itemNumber==46){
            selectedCategory = "45";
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

                // Opens WallpaperApplyFragment directly after one second, without the Splash_Pausa
                // round trip.
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Cleared so that a later resume does not navigate a second time on top of
                    // this path.
                    pendingAction = ""; // Define contra erro
                    showProgress();
                    // The 1000 ms delay keeps the progress bar visible before the transaction. If the
                    // fragment has left its activity in the meantime, the Runnable does nothing; if
                    // the activity was only stopped, the transaction still applies.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isAdded()) return;
                            hideProgress();
                            // Define  e inicializa WallpaperApplyFragment como currentFragment
                            Principal.fragmentClass = WallpaperApplyFragment.class;
                            try {
                                Principal.currentFragment = WallpaperApplyFragment.class.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Abre o fragmento WallpaperApplyFragment
                            FragmentTransaction fragmentManager = requireActivity().getSupportFragmentManager().beginTransaction();
                            fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            fragmentManager.replace(R.id.flContent, Principal.currentFragment);
                            fragmentManager.addToBackStack(null);
                            fragmentManager.commitAllowingStateLoss();
                        }
                    }, 1000); // 1 segundos LOADING PROGRESS
                    // Cria um novo pedido de anúncio.
                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }

                // Same navigation as onAdFailedToLoad, after the same one-second progress display.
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
                            // Define  e inicializa WallpaperApplyFragment como currentFragment
                            Principal.fragmentClass = WallpaperApplyFragment.class;
                            try {
                                Principal.currentFragment = WallpaperApplyFragment.class.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Abre o fragmento WallpaperApplyFragment
                            FragmentTransaction fragmentManager = requireActivity().getSupportFragmentManager().beginTransaction();
                            fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                            fragmentManager.replace(R.id.flContent, Principal.currentFragment);
                            fragmentManager.addToBackStack(null);
                            fragmentManager.commitAllowingStateLoss();
                        }
                    }, 1000); // 1 segundos LOADING PROGRESS
                    // Cria um novo pedido de anúncio.
                    adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
                }

                // This path does not navigate itself. It stores "10", starts Splash_Pausa and
                // leaves the fragment switch to openWallpaperApplyIfPending on the next resume.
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
            // Must run after interstitialAd was replaced and given its listener above, because
            // loadInterstitialAd reads the field.
            loadInterstitialAd();
        } else {
            // Anúncios desabilitados
            pendingAction = ""; // Define contra erro
            // With ads off, the flow is the same as the listener paths: 1000 ms of progress, then
            // WallpaperApplyFragment.
            showProgress();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded()) return;
                    hideProgress();
                    // Define  e inicializa WallpaperApplyFragment como currentFragment
                    Principal.fragmentClass = WallpaperApplyFragment.class;
                    try {
                        Principal.currentFragment = WallpaperApplyFragment.class.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Abre o fragmento WallpaperApplyFragment
                    FragmentTransaction fragmentManager = requireActivity().getSupportFragmentManager().beginTransaction();
                    fragmentManager.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                    fragmentManager.replace(R.id.flContent, Principal.currentFragment);
                    fragmentManager.addToBackStack(null);
                    fragmentManager.commitAllowingStateLoss();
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
        // attachToRoot is false because the fragment's container attaches the returned view.
        rootView = layoutInflater.inflate(R.layout.fragment1, viewGroup, false);

        // ProgressBar
        progressBar = rootView.findViewById(R.id.progressBar); // Initialize the ProgressBar

        // Anúncios Admob
        interstitialAd = new InterstitialAd(getActivity()); //Anúncios de intervalo iniciais
        // Recreated each time the view is built, and onItemClick replaces it again when ads are
        // on.
        interstitialAd.setAdUnitId(getString(R.string.id_splash));//Anúncios de intervalo iniciais
        new com.google.android.gms.ads.AdRequest.Builder().build();

        // Componentes XML
        coordinatorLayout = rootView.findViewById(R.id.coordinator_layout);

        // Set up the animated background for the CoordinatorLayout
        backgroundAnimation = (AnimationDrawable) coordinatorLayout.getBackground();
        // The cast above requires the coordinator_layout background to be an AnimationDrawable,
        // otherwise it throws ClassCastException. Each frame change crossfades over 2000 ms in and
        // 2000 ms out. The animation is started in onResume, not here.
        backgroundAnimation.setEnterFadeDuration(2000); // Duration in milliseconds for each fade in step
        backgroundAnimation.setExitFadeDuration(2000); // Duration in milliseconds for each fade out step

       // Methods
        setupDrawerAndGrid();

        return rootView;
    }
}
