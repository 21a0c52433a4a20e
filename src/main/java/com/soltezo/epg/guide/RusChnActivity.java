package com.soltezo.epg.guide;

/**
 * The same guide entry screen as BulgChnActivity.
 */
public class RusChnActivity extends BulgChnActivity {
}
