package com.renvatia.news.fragment;

import android.support.v4.app.Fragment;

/**
 * 期刊Fragment
 */
public class PeriodicalFragment extends Fragment {



              }
