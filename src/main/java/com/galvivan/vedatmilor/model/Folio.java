package com.galvivan.vedatmilor.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** A publication: its cover and its articles. */
public class Folio {
    public String id;
    public String title;
    public Uri cover;
    public final List<Article> articles = new ArrayList<Article>();
}
