/*
 * Feeds a chooser row: cyytmc is the title shown and cyyt the value stored, and either getter
 * throws while its field is still null.
 */
package cn.com.fenvolio.cutfabricswatch.model

/**
 * 裁样用途, as GetSamplepurpose answers it.
 */
class SamplePurpose : NameAndValue() {

    private var cyyt: String? = null
    private var cyytmc: String? = null

    override fun getTitle(): String {
        return cyytmc!!
    }

    override fun getVal(): String {
        return cyyt!!
    }
}
