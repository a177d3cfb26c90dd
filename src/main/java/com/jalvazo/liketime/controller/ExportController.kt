/*
 * Exports every time record to an .xls workbook on an IO thread, then opens a share chooser for
 * the file on the main thread. exportExcel builds two sheets with jxl: a daily grid with one
 * column per record type, and a detail sheet with one row per record. The get*Format helpers
 * supply the cell styles, and getHeader repaints entries of the colours palette so each type
 * header matches that type's colour. The exportExcelPath field carries the file path from the
 * background write to the share step.
 */
package com.jalvazo.liketime.controller

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.StringUtils
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.Date
import jxl.Workbook
import jxl.format.Alignment
import jxl.format.Colour
import jxl.format.VerticalAlignment
import jxl.write.DateFormat
import jxl.write.DateTime
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont
import jxl.write.WritableWorkbook
import jxl.write.WriteException

/**
 * @description: 数据导出Controller层处理类
 * @className: ExportController
 **/
object ExportController {

    /**
     * Set inside the background job and read later in onNext, which runs only after the emission,
     * to build the share URI.
     */
    private var exportExcelPath: String = ""

    /**
     * Workbook palette slots that getHeader repaints with each type's RGB. Header column i uses
     * slot i, and any column past the end reuses the last slot.
     */
    private val colours = arrayOf(
        Colour.getInternalColour(10),
        Colour.getInternalColour(11),
        Colour.getInternalColour(12),
        Colour.getInternalColour(13),
        Colour.getInternalColour(14),
        Colour.getInternalColour(15),
        Colour.getInternalColour(16),
        Colour.getInternalColour(17),
        Colour.getInternalColour(18),
        Colour.getInternalColour(19),
        Colour.getInternalColour(20),
        Colour.getInternalColour(21),
        Colour.getInternalColour(22),
        Colour.getInternalColour(23),
        Colour.getInternalColour(24),
        Colour.getInternalColour(25),
        Colour.getInternalColour(26),
        Colour.getInternalColour(27),
        Colour.getInternalColour(28),
        Colour.getInternalColour(29),
        Colour.getInternalColour(30),
        Colour.getInternalColour(41),
        Colour.getInternalColour(42),
        Colour.getInternalColour(43),
        Colour.getInternalColour(44),
        Colour.getInternalColour(45),
        Colour.getInternalColour(46),
        Colour.getInternalColour(47),
        Colour.getInternalColour(48),
        Colour.getInternalColour(49),
        Colour.getInternalColour(50),
        Colour.getInternalColour(51),
        Colour.getInternalColour(52),
        Colour.getInternalColour(53),
        Colour.getInternalColour(54),
        Colour.getInternalColour(55),
        Colour.getInternalColour(56),
        Colour.getInternalColour(57),
        Colour.getInternalColour(58),
        Colour.getInternalColour(59),
        Colour.getInternalColour(60)
    )

    /**
     * 导出数据Excel文件
     */
    fun exportExcel(context: Context, compositeDisposable: CompositeDisposable) {
        // The back button cannot dismiss this dialog. It closes only in onComplete.
        var loadingDialog = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .asLoading("数据导出中，请勿退出")
        loadingDialog.show()
        // Both the success path and the caught-failure path emit one Boolean and then complete, so
        // the dialog is dismissed after either outcome.
        Observable.create<Boolean> { emitter ->
            var out: FileOutputStream? = null
            try {
                val dir = File(BackupController.DB_BACKUP_PATH)
                // The name contains the date string from DateHelper. A second export that gets the
                // same string overwrites the earlier file, because FileOutputStream truncates it.
                val excelName = "liketime_excel_${DateHelper.converToString(Date())}.xls"
                val excelFile = File(dir, excelName)
                // The directory must exist before FileOutputStream opens a file inside it.
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                exportExcelPath = excelFile.absolutePath

                val types = DBManager.getInstance().recordTypes
                // This pseudo type is inserted at index 0, so column 0 of the daily sheet is
                // headed as the date column and every loaded type moves one column to the right.
                val all = RecordType()
                all.typeId = -1
                all.typeColor = (-11181456)

                all.typeName = ("日期")
                types.add(0, all)

                //1.创建工作簿
                out = FileOutputStream(excelFile)
                // The workbook streams into out. Nothing reaches the file until book.write().
                val book = Workbook.createWorkbook(out)
                //2.创建Sheet工作表
                var sheet = book.createSheet("日统计", 0)
                for (i in types.indices) {
                    val type = types[i]
                    val number: Colour
                    // With 45 types, for example, types 41 to 44 all take colours[colours.size -
                    // 1].
                    number = if (colours.size > i) {
                        colours[i]
                    } else {
                        colours[colours.size - 1]
                    }
                    val typeStr = type.typeName
                    // typeColor!! throws when a type has no colour. The outer catch turns that
                    // into a failed export.
                    sheet.addCell(
                        Label(
                            i,
                            0,
                            typeStr,
                            getHeader(book, number, type.typeColor!!)
                        )
                    )
                }
                // A new row starts only when rc.date differs from the previous record's date, so
                // this relies on the query returning records grouped by date. For example, dates
                // A, A, B fill rows 1, 1 and 2. Row 0 holds the headers.
                val allAccumulate = DBManager.getInstance().recordAccumulationForExcel
                val numberFormat = getNumberFormat()
                val dateFormat = getDateFormat()
                val stringFormat = getStringFormat()
                var date = ""
                var row = 0
                for (rc in allAccumulate) {
                    if (date != rc.date) {
                        date = rc.date
                        // The date string is parsed with the pattern yyyyMMdd and stored as a real
                        // date cell in column 0.
                        row++
                        var dateType = DateTime(
                            0,
                            row,
                            DateHelper.converToDate(date, "yyyyMMdd"),
                            dateFormat
                        )
                        sheet.addCell(dateType)
                    }
                    // If no type has a matching id, col stays 0 and the minutes go into the date
                    // column of that row.
                    var col = 0
                    for (i in types.indices) {
                        if (rc.typeId == types[i].typeId) {
                            col = i
                            break
                        }
                    }
                    // Minutes are written as a numeric cell, so spreadsheet formulas can sum them.
                    sheet.addCell(
                        jxl.write.Number(
                            col,
                            row,
                            rc.totalMinites.toDouble(),
                            numberFormat
                        )
                    )
                }

                val headers = arrayOf(
                    "日期", "开始时间", "结束时间", "时长(分钟数)", "时长", "时间类型", "子类型", "备注"
                )
                // This sheet is inserted at index 0, so the detail sheet becomes the first tab and
                // the daily sheet the second.
                sheet = book.createSheet("详细记录", 0)
                for (i in headers.indices) {
                    var header = headers[i]
                    sheet.addCell(Label(i, 0, header, stringFormat))
                }

                val records = DBManager.getInstance().allRecords
                val subRecords = DBManager.getInstance().allRecordSubTypes
                var currentRow = 0
                // One Calendar is reused for every record. Only year, month and day are set, so
                // the time of day keeps the value from creation, which the yyyy-MM-dd cell format
                // does not show.
                val calendar = Calendar.getInstance()
                for (r in records.indices) {
                    currentRow++
                    val record: Record = records[r]
                    // A null year, month or day throws here and fails the whole export.
                    calendar.set(Calendar.YEAR, record.year!!)
                    // Calendar months start at zero, so a stored month of 3 becomes 2, which is
                    // March.
                    calendar.set(Calendar.MONTH, record.month!! - 1)
                    calendar.set(Calendar.DATE, record.day!!)

                    sheet.addCell(DateTime(0, currentRow, calendar.time, dateFormat))
                    sheet.addCell(Label(1, currentRow, record.startTime, stringFormat))
                    sheet.addCell(Label(2, currentRow, record.endTime, stringFormat))
                    sheet.addCell(
                        jxl.write.Number(
                            3,
                            currentRow,
                            record.getIntervalMinites().toDouble(),
                            numberFormat
                        )
                    )
                    // Column 4 repeats the same minutes as text from StringUtils, next to the
                    // numeric value in column 3.
                    sheet.addCell(
                        Label(
                            4,
                            currentRow,
                            StringUtils.getHourMiniteString(record.getIntervalMinites()),
                            stringFormat
                        )
                    )
                    // The first type with a matching id wins. If none matches, column 5 stays
                    // empty for that row.
                    for (type in types) {
                        if (record.typeId == type.typeId) {
                            sheet.addCell(Label(5, currentRow, type.typeName, stringFormat))
                            break
                        }
                    }
                    // subTypeId is stored as a string, so each sub type's numeric id is converted
                    // to a string before the comparison.
                    if (!TextUtils.isEmpty(record.subTypeId)) {
                        for (type in subRecords) {
                            if (record.subTypeId == type.id.toString()) {
                                sheet.addCell(Label(6, currentRow, type.title, stringFormat))
                                break
                            }
                        }
                    }
                    sheet.addCell(Label(7, currentRow, record.comment, stringFormat))
                }
                // write() serialises every cell and close() finishes the workbook. Both must
                // happen before the underlying stream is closed.
                book.write()
                book.close()
                out.close()
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                loge(e)
                // The stream is closed quietly, so a failure while closing cannot replace the
                // original error.
                runCatching { out?.close() }
                emitter.onNext(false)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: Boolean) {
                    if (!t) {
                        toast("导出失败", Toast.LENGTH_SHORT)
                    } else {
                        val share = Intent(Intent.ACTION_SEND)
                        val path = File(exportExcelPath)
                        var uri: Uri
                        uri = if (Build.VERSION.SDK_INT > 23) {
                            val packageName = context.applicationContext.packageName
                            FileProvider.getUriForFile(
                                context,
                                "$packageName.fileProvider",
                                path
                            )
                        } else {
                            Uri.fromFile(path)
                        }
                        share.putExtra(Intent.EXTRA_STREAM, uri)
                        // The wildcard MIME type lets any app that accepts ACTION_SEND receive the
                        // file.
                        share.type = "*/*"
                        context.startActivity(share)
                        toast("导出成功", Toast.LENGTH_SHORT)
                    }
                }

                // Only exceptions that escape the create block reach this handler. Exceptions
                // inside it are turned into a false emission.
                override fun onError(e: Throwable) {
                    loge(e)
                }

                override fun onComplete() {
                    loadingDialog.dismiss()
                }
            })
    }

    /**
     * Builds a white, bold, centred header style and paints the given palette slot with typeColor.
     * For example, a typeColor of 0xFF336699 sets RGB (51, 102, 153). Exceptions from creating the
     * font propagate, while failures from alignment or the palette are only logged.
     */
    @Throws(WriteException::class)
    fun getHeader(
        workbook: WritableWorkbook,
        colour: Colour,
        typeColor: Int
    ): WritableCellFormat {
        val font = WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD)
        font.setColour(Colour.WHITE)
        val format = WritableCellFormat(font)
        try {
            format.setAlignment(Alignment.CENTRE)
            format.setVerticalAlignment(VerticalAlignment.CENTRE)
            // setColourRGB changes the palette for the whole workbook, so headers that share a
            // slot all show the colour written last.
            workbook.setColourRGB(
                colour,
                Color.red(typeColor),
                Color.green(typeColor),
                Color.blue(typeColor)
            )
            format.setBackground(colour)
        } catch (e: WriteException) {
            loge(e)
        }
        return format
    }

    /**
     * Black, non-bold, centred style used for the minute values.
     */
    fun getNumberFormat(): WritableCellFormat {
        val fontNumber = WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD)
        try {
            fontNumber.setColour(Colour.BLACK)
        } catch (e: WriteException) {
            loge(e)
        }
        val formatNumber = WritableCellFormat(fontNumber)
        try {
            formatNumber.setAlignment(Alignment.CENTRE)
            formatNumber.setVerticalAlignment(VerticalAlignment.CENTRE)
        } catch (e: WriteException) {
            loge(e)
        }
        return formatNumber
    }

    /**
     * Built the same way as getNumberFormat, but returns its own instance, used for text cells.
     */
    fun getStringFormat(): WritableCellFormat {
        val fontNumber = WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD)
        try {
            fontNumber.setColour(Colour.BLACK)
        } catch (e: WriteException) {
            loge(e)
        }
        val formatString = WritableCellFormat(fontNumber)
        try {
            formatString.setAlignment(Alignment.CENTRE)
            formatString.setVerticalAlignment(VerticalAlignment.CENTRE)
        } catch (e: WriteException) {
            loge(e)
        }
        return formatString
    }

    fun getDateFormat(): WritableCellFormat {
        val fontNumber = WritableFont(WritableFont.TIMES, 10, WritableFont.NO_BOLD)
        try {
            fontNumber.setColour(Colour.BLACK)
        } catch (e: WriteException) {
            loge(e)
        }
        // The DateFormat pattern controls how DateTime cells are displayed, showing the date only.
        val formatDate = WritableCellFormat(fontNumber, DateFormat("yyyy-MM-dd"))
        try {
            formatDate.setAlignment(Alignment.CENTRE)
            formatDate.setVerticalAlignment(VerticalAlignment.CENTRE)
        } catch (e: WriteException) {
            loge(e)
        }
        return formatDate
    }
}
