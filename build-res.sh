#!/bin/sh
# Unpacks the AARs' classes into target/classes (androidx.test's into target/test-classes) and makes R
# for every package that the code imports R from, and target/resources.ap_, with Debian's aapt.
set -e
T=target; mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
S=""; P="com.oblatia.youzijie.user:com.oblatia.ecobase:com.oblatia.ecomain:com.oblatia.app.common:com.oblatia.sdk.common:com.oblatia.framework.ui:com.oblatia.framework.share:com.quavolix.crsdk:com.quavolix.eco:com.quavolix.ecoucoin:com.velmefen.seeyou.account:com.velmefen.seeyou.p_community"
A=""; [ -d src/main/assets ] && A="-A src/main/assets"
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); rm -rf $T/aar/$n; mkdir -p $T/aar/$n; unzip -q -o $a -d $T/aar/$n
  case $n in androidx.test.*) out=$T/test-classes;; *) out=$T/classes;; esac
  [ -f $T/aar/$n/classes.jar ] && unzip -q -o $T/aar/$n/classes.jar -d $out -x 'META-INF/*'
  if [ -d $T/aar/$n/res ] && [ -n "$(ls $T/aar/$n/res)" ]; then S="$S -S $T/aar/$n/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$P"
# The stub server's skin package (stubs/stubserver/skin), served as static.shop.example/skins/pink.skin
mkdir -p $T/classes/stubserver
aapt package -f -M stubs/stubserver/skin/AndroidManifest.xml -S stubs/stubserver/skin/res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/classes/stubserver/pink.skin
