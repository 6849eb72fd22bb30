/*
 * Builds a tabbed home screen: a ViewPager2 with swiping turned off gets its pages from a
 * FragmentStateAdapter over a fixed fragment list, and TabLayoutMediator links it to a TabLayout
 * whose tabs each get a custom view with a title and icon from TabConfig. A selection listener
 * swaps each tab's text colour and icon between the normal and selected sets by tab position.
 * Before any of this, onCreate starts a background request whose result is only logged.
 * TabConfig.titles, normalIcons, selectedIcons and the fragment list are all indexed by the same
 * tab position.
 */
package com.ixrera.ambig

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.ascertaiallude.viewdiverg.R
import com.ixrera.ambig.tabs.ThirdTabFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Both views stay null until onCreate looks them up, and every later use goes through ?. so a
     * missing id skips that setup step instead of throwing.
     */
    private var tabLayout: TabLayout? = null
    private var viewPager: ViewPager2? = null

    // 各 Tab 对应的页面
    private val fragments: List<Fragment> = listOf(
        FirstTabFragment(),
        SecondTabFragment(),
        ThirdTabFragment(),
        FourthTabFragment()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initData only launches a coroutine and returns at once, so the tab setup below never
        // waits for the request.
        initData()

        tabLayout = findViewById(R.id.tabLayout)
        viewPager = findViewById(R.id.viewPager)

        // 禁用滑动
        viewPager?.isUserInputEnabled = false
        // 使用默认的离屏页面限制
        viewPager?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT

        // The adapter must be set before TabLayoutMediator.attach below, because attach needs an
        // adapter on the pager.
        viewPager?.adapter = object : FragmentStateAdapter(
            this@MainActivity.supportFragmentManager,
            lifecycle
        ) {
            // The page count comes from TabConfig.titles, but createFragment indexes the
            // four-entry fragments list, so titles must have at most four entries or a later
            // position throws.
            override fun getItemCount(): Int = TabConfig.titles.size
            // Hands back the instances built with the activity rather than new ones.
            override fun createFragment(position: Int): Fragment = fragments[position]
        }

        // 选中状态变化时更新 Tab 的文字颜色和图标
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, but its customView is then null too, so
                // nothing is changed.
                val position = tab?.position ?: 0
                tab?.customView?.let { view ->
                    val tv = view.findViewById<TextView>(R.id.tab_text)
                    val icon = view.findViewById<ImageView>(R.id.tab_icon)
                    tv.setTextColor(getColor(R.color.main_tab_color_normal))
                    icon.setImageDrawable(getDrawable(TabConfig.normalIcons[position]))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 不用处理
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                tab?.customView?.let { view ->
                    val tv = view.findViewById<TextView>(R.id.tab_text)
                    val icon = view.findViewById<ImageView>(R.id.tab_icon)
                    tv.setTextColor(getColor(R.color.main_tab_color_selected))
                    icon.setImageDrawable(getDrawable(TabConfig.selectedIcons[position]))
                }
            }
        })

        // TabLayoutMediator 创建每一项 Tab，绑定自定义布局
        tabLayout?.let { layout ->
            viewPager?.let { pager ->
                TabLayoutMediator(layout, pager) { tab, position ->
                    tab.setCustomView(
                        layoutInflater.inflate(R.layout.tab_view, null).apply {
                            // Each tab view is inflated with no parent and starts with its title
                            // and normal icon for the same position; the listener above switches
                            // it to the selected icon.
                            findViewById<TextView>(R.id.tab_text).text =
                                TabConfig.titles[position]
                            findViewById<ImageView>(R.id.tab_icon)
                                .setImageDrawable(getDrawable(TabConfig.normalIcons[position]))
                        }
                    )
                }.attach()
            }
        }
    }

    fun initData() {
        // lifecycleScope cancels this coroutine when the activity is destroyed.
        lifecycleScope.launch {
            try {
                // The fetch result is discarded; only a success or failure message is logged.
                NetworkClient().fetch("166186")
                Log.e("main", "网络请求成功")
            } catch (e: Exception) {
                Log.d("main", "initData: " + e.message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
