package prilenix.hzy.app.mine

/** How a family levels up (from the family level page), in the family tip dialog. */
class JiazuShengjiTipDialogFragment : JiazuBaoxiangTipDialogFragment() {
    companion object {
        fun newInstance() = JiazuShengjiTipDialogFragment()
    }

    override val tipTitle = "如何提升家族等级"
    override val tipContent = "完成家族任务和成员充值可获得经验值，经验值达到要求后家族自动升级"
}
