/*
 * Loads a region tree of provinces, their cities and their counties from a raw JSON resource, then
 * shows it as three NumberPicker wheels side by side in an AlertDialog. The tree is parsed once,
 * lazily, on the first show. setDefaultValue must come before show, because the start positions
 * are looked up by name only there. Moving the province wheel refills both lower wheels at their
 * first entry, and moving the city wheel refills the county wheel. The listener is read only when
 * 确定 is pressed, and it gets the three Area objects under the wheels' final positions.
 */
package com.jalvazo.parent.picker

import android.app.Activity
import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.jalvazo.parent.R
import org.json.JSONArray

/**
 * Picks a province, a city and a county from the regions in res/raw/address.json, in one dialog
 * with a wheel for each.
 */
class CustomAddressPicker(private val activity: Activity) {

    class Area(val name: String, val children: List<Area> = emptyList())

    /**
     * The JSON is an array of provinces, each with "name" and a "city" array; each city has "name"
     * and an "area" array of plain strings, which become childless county Areas.
     */
    private val provinces: List<Area> by lazy {
        val text = activity.resources.openRawResource(R.raw.address).bufferedReader().use { it.readText() }
        val json = JSONArray(text)
        (0 until json.length()).map { i ->
            val p = json.getJSONObject(i)
            val cities = p.getJSONArray("city")
            Area(p.getString("name"), (0 until cities.length()).map { j ->
                val c = cities.getJSONObject(j)
                val areas = c.getJSONArray("area")
                Area(c.getString("name"), (0 until areas.length()).map { Area(areas.getString(it)) })
            })
        }
    }
    private var defaultValue = Triple("", "", "")
    private var listener: ((province: Area, city: Area, county: Area) -> Unit)? = null

    fun setDefaultValue(province: String, city: String, county: String) {
        defaultValue = Triple(province, city, county)
    }

    fun setOnAddressPickedListener(listener: (province: Area, city: Area, county: Area) -> Unit) {
        this.listener = listener
    }

    fun show() {
        val province = NumberPicker(activity)
        val city = NumberPicker(activity)
        val county = NumberPicker(activity)
        // indexOf falls back to 0, so an unknown default name opens on the first entry of that
        // level.
        val p = indexOf(provinces, defaultValue.first)
        // The city name is searched only among the chosen province's cities, so a city from
        // another province falls back to the first city.
        val c = indexOf(provinces[p].children, defaultValue.second)
        province.fill(provinces, p)
        city.fill(provinces[p].children, c)
        county.fill(provinces[p].children[c].children, indexOf(provinces[p].children[c].children, defaultValue.third))
        province.setOnValueChangedListener { _, _, new ->
            city.fill(provinces[new].children, 0)
            county.fill(provinces[new].children[0].children, 0)
        }
        city.setOnValueChangedListener { _, _, new ->
            county.fill(provinces[province.value].children[new].children, 0)
        }
        val layout = LinearLayout(activity)
        for (picker in listOf(province, city, county)) {
            layout.addView(picker, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        AlertDialog.Builder(activity)
            .setTitle("选择所在地")
            .setView(layout)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val pickedProvince = provinces[province.value]
                // The result is read from the wheels' current values at confirm time, not from the
                // change callbacks.
                val pickedCity = pickedProvince.children[city.value]
                listener?.invoke(pickedProvince, pickedCity, pickedCity.children[county.value])
            }
            .show()
    }

    /**
     * indexOfFirst gives -1 when no name matches, and coerceAtLeast turns that into 0.
     */
    private fun indexOf(list: List<Area>, name: String) = list.indexOfFirst { it.name == name }.coerceAtLeast(0)

    private fun NumberPicker.fill(list: List<Area>, index: Int) {
        // The old names are cleared before the range changes, so they are never paired with a
        // range they don't cover. For example, going from 3 names to a max of 9 would index past
        // the old array.
        displayedValues = null
        minValue = 0
        maxValue = list.size - 1
        displayedValues = list.map { it.name }.toTypedArray()
        value = index
        // This is set last because changing the min or max recomputes wrapping from the range.
        wrapSelectorWheel = false
    }
}
