package br.com.obnelia.pagseguro.plugpag.datainput;

/**
 * Told the index of the option clicked in an OptionsListAdapter.
 */
public interface OptionsListClickListener {
    void onItemClicked(int position);
}
