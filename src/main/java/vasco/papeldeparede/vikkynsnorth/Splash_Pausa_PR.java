package vasco.papeldeparede.vikkynsnorth;

/** The same pause, opened by the Home screen's wallpaper. */
public class Splash_Pausa_PR extends Splash_Pausa {
}
