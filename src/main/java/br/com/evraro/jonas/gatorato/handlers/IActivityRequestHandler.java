package br.com.evraro.jonas.gatorato.handlers;

/**  IActivityRequestHandler allows the backend and frontend to communicate */
public interface IActivityRequestHandler {
	/**
	 * The argument is one of the ad command codes in B2DVars, 0 to 5.
	 */
	public void showAds(int show);
}
