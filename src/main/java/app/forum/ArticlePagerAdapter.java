/*
 * Supplies a ViewPager with one ArticleSliderFragment per article, chosen by page position. Each
 * fragment is built from its own index plus the whole article list serialized to JSON with Gson,
 * so every page receives all articles rather than only its own.
 */
package app.forum;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.forum2.ArticleSliderFragment;

import com.google.gson.Gson;

import com.jalridex.hlvt.Modules.home.models.Article;

import java.util.List;

public class ArticlePagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    public List<Article> articles;
    public Context context;

    public ArticlePagerAdapter(Context context, FragmentManager fm, List<Article> articles) {
        super(fm);
        this.context = context;
        this.articles = articles;
    }


    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh Gson serializes the full list on every call, so the JSON reflects the list as it
        // is when that page is created; later edits to articles reach only pages created
        // afterwards.
        Gson jsonParser = new Gson();
        String articlesJson = jsonParser.toJson(articles);
        return ArticleSliderFragment.newInstance(position, articlesJson);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
