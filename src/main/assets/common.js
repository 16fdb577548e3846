function show(text) { document.getElementById('out').textContent = text; }
// called by the app
function getlocation(json) { show('定位: ' + json); }
function getfilename(name) { show('上传: ' + name); }
function refreshme() { location.reload(); }
// callbacks this page hands to the pickers and the date dialog
function oncity(json) { show('城市: ' + json); }
function ongangwei(json) { show('岗位: ' + json); }
function onsalary(name) { show('薪资: ' + name); }
function ondate(date) { show('日期: ' + date); }
