package cn.com.fenvolio.cutfabricswatch.model

class Warehouse : NameAndValue() {

    private var ckcode: String? = null
    private var ckmc: String? = null
    private var isEditKczl //是否可编辑重量
            : String? = null

    /**
     * Throws NullPointerException if ckmc is unset; nothing in this class assigns these fields.
     */
    override fun getTitle(): String {
        return ckmc!!
    }

    override fun getVal(): String {
        return ckcode!!
    }

    override fun getIsEdit(): String {
        return isEditKczl!!
    }
}
