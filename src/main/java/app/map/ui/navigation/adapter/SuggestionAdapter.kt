/*
 * Lists place suggestions in two-line rows showing key and address. When the list is empty and an
 * empty layout is set, it shows one placeholder row instead. Item clicks go to a single callback
 * with the adapter, the row view and the position.
 */
package app.map.ui.navigation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.sug.SuggestionInfo

class SuggestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: List<SuggestionInfo> = emptyList()
    private var emptyLayout = 0
    private var click: ((SuggestionAdapter, View, Int) -> Unit)? = null

    /**
     * Replaces the list and redraws every row; assigning data directly does not notify the
     * RecyclerView.
     */
    fun ሞሚኔኔኛኛሚኛኔኛ(list: List<SuggestionInfo>) {
        data = list
        notifyDataSetChanged()
    }

    fun setEmptyView(layoutId: Int) {
        emptyLayout = layoutId
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (SuggestionAdapter, View, Int) -> Unit) {
        click = listener
    }

    /**
     * Empty data with no empty layout gives 0 rows, empty data with one gives 1, otherwise one row
     * per item.
     */
    override fun getItemCount() = if (data.isEmpty() && emptyLayout != 0) 1 else data.size

    override fun getItemViewType(position: Int) = if (data.isEmpty()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(if (viewType == 1) emptyLayout else android.R.layout.simple_list_item_2, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (data.isEmpty()) return
        val v = holder.itemView
        v.findViewById<TextView>(android.R.id.text1).text = data[position].key
        v.findViewById<TextView>(android.R.id.text2).text = data[position].address
        // bindingAdapterPosition is read at click time and is RecyclerView.NO_POSITION (-1) once
        // the row is no longer bound.
        v.setOnClickListener { click?.invoke(this, it, holder.bindingAdapterPosition) }
    }
}
