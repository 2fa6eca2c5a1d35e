/*
 * Holds one unaudited cut-fabric document line as a serializable bean with nullable text fields
 * and zero-defaulted quantities. It turns ten of those fields into labelled TitleAndValue pairs.
 */
package cn.com.fenvolio.cutfabricswatch.model

import java.io.Serializable
import java.util.Locale

/**
 * Implementing java.io.Serializable lets instances go through Java serialization. Every property
 * has a default, so a bare no-argument instance is already complete.
 */
class UnAuditDetail : Serializable {
    var cfdd: String? = null
    var lydw: String? = null
    var lydwmc: String? = null
    //单据日期
    var djrq: String? = null
    //单据编号
    var djbh: String? = null
    //单据行号
    var djhh: String? = null
    var rowGuid: String? = null
    var scwlh: String? = null
    var mlcode: String? = null
    //面料编码
    var mlbm: String? = null
    //库存数量米
    var kcslm: Double = 0.0
    var cwh: String? = null
    var ph: String? = null
    var xh: String? = null
    var dj: String? = null
    //裁剪数量米
    var slm: Double = 0.0
    //裁剪重量
    var sly: Double = 0.0
    //裁剪后库存重量
    var kczl: Double = 0.0
    var zdr: String? = null
    //剩余数量米
    var qlslm: Double = 0.0
    //剩余重量
    var qlzl: Double = 0.0
    //裁剪料源业务类型
    var lyywlx: String? = null

    /**
     * The list is rebuilt on every read, always in this fixed order. kcslm, slm and kczl are
     * formatted to two decimals with the Chinese locale, so 3.5 becomes "3.50". String fields pass
     * through as they are and may be null.
     */
    val titleAndValueList: List<TitleAndValue> get() {
        val items = ArrayList<TitleAndValue>()
        items.add(TitleAndValue("单据编号", djbh))
        items.add(TitleAndValue("面料编码", mlbm))
        items.add(TitleAndValue("库存数量米", String.format(Locale.CHINESE, "%.2f", kcslm)))
        items.add(TitleAndValue("仓位号", cwh))
        items.add(TitleAndValue("批号", ph))
        items.add(TitleAndValue("箱号", xh))
        items.add(TitleAndValue("等级", dj))
        items.add(TitleAndValue("数量米", String.format(Locale.CHINESE, "%.2f", slm)))
        items.add(TitleAndValue("库存重量", String.format(Locale.CHINESE, "%.2f", kczl)))
        items.add(TitleAndValue("制单人", zdr))
        return items
    }

    /**
     * The output names every property. The second segment starts with a space, so two spaces
     * follow the comma after zdr.
     */
    override fun toString(): String {
        return "UnAuditDetail(cfdd=$cfdd, lydw=$lydw, lydwmc=$lydwmc, djrq=$djrq, djbh=$djbh, djhh=$djhh, rowGuid=$rowGuid, scwlh=$scwlh, mlcode=$mlcode, mlbm=$mlbm, kcslm=$kcslm, cwh=$cwh, ph=$ph, xh=$xh, dj=$dj, slm=$slm, sly=$sly, kczl=$kczl, zdr=$zdr, " +
                " qlslm=$qlslm, qlzl=$qlzl, lyywlx=$lyywlx" +
                ")"
    }

}
