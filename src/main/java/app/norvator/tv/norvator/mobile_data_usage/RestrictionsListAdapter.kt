/*
 * Shows restriction options in a RecyclerView, marks each picked option with a check icon and
 * forwards row taps to the presenter's onCheck with the option's type. The disabled flag lives in
 * the adapter, and the picked state lives in the models. Both are changed by setting state and
 * then calling notifyDataSetChanged, so every row is rebound.
 */
package app.norvator.tv.norvator.mobile_data_usage

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.norvator.tv.norvator.R
import app.norvator.tv.norvator.mobile_data_usage.model.URestrictions

class RestrictionsListAdapter(
        val presenter: MobileDataUsageContract.Presenter,
        val models: List<URestrictions.RestrictionModel>
) : RecyclerView.Adapter<RestrictionsListAdapter.ViewHolder>() {
    /**
     * Rebinds every row when set, because each click listener captures the value at bind time.
     */
    var disabled = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setPickedRestriction(res: Int) {
        // Sets actual to true on each model whose type equals res and to false on the rest, so
        // with no match nothing is checked.
        models.forEach { m -> m.actual = m.type == res }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.
            onBind(models[position], disabled, presenter::onCheck)
    }

    override fun getItemCount() = models.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.quality_options, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.quality_option_title)
        var desc: TextView = itemView.findViewById(R.id.quality_option_desc)
        var checkIcon: ImageView = itemView.findViewById(R.id.quality_check_icon)
        var container: View = itemView.findViewById(R.id.container)

        fun onBind(model: URestrictions.RestrictionModel, disabled: Boolean, check: (Int) -> Unit) {
            val ctx: Context = itemView.context
            title.text = ctx.getText(model.title)
            desc.text = ctx.getText(model.desc)
            checkIcon.visibility = if (model.actual) View.VISIBLE else View.INVISIBLE
            // A disabled row keeps its listener but ignores taps.
            container.setOnClickListener { if (!disabled) check(model.type) }
        }
    }
}
