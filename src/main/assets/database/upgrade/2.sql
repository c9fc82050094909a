ALTER TABLE fun_scan_record ADD COLUMN "original_weight" TEXT;
ALTER TABLE fun_scan_record ADD COLUMN "location" TEXT;
ALTER TABLE fun_scan_record ADD COLUMN "weight_source" TEXT;
